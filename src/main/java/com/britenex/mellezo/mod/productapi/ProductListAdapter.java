/*
 * Adapts a list of ProductInfo to grid cells, each with an image, a title and one detail line, and
 * reuses cell views through a holder kept in the view's tag.
 */
package com.britenex.mellezo.mod.productapi;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellezo.R;
import com.britenex.share.mod.api.amazon.ProductInfo;

import java.io.File;
import java.util.List;

/** Product search results: image, title and product group / ASIN. */
public class ProductListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * The caller's list is held by reference, so its changes appear once the grid redraws; a null
	 * list counts as empty.
	 */
	private final List<ProductInfo> products;

	public ProductListAdapter(Context context, List<ProductInfo> products) {
		inflater = LayoutInflater.from(context);
		this.products = products;
	}

	@Override
	public int getCount() {
		return products == null ? 0 : products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductHolder holder;
		// A recycled cell already holds its views in the tag, so the view lookups run only when a
		// cell is first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mod_prodpickr_list_gv, parent, false);
			holder = new ProductHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.iv_01);
			holder.title = (TextView) convertView.findViewById(R.id.tv_01);
			holder.detail = (TextView) convertView.findViewById(R.id.tv_02);
			convertView.setTag(holder);
		} else {
			holder = (ProductHolder) convertView.getTag();
		}

		ProductInfo product = products.get(position);
		holder.title.setText(product.title);
		// An entry with dbId zero or above shows its barcode; otherwise it shows the product
		// group, or the ASIN when the group is empty.
		if (product.dbId >= 0) {
			holder.detail.setText(product.barcode);
		} else if (product.productGroup.length() > 0) {
			holder.detail.setText(product.productGroup);
		} else {
			holder.detail.setText(product.asin);
		}

		String path = product.localImagePath;
		// Missing, empty or non-file paths get the broken-image drawable, so a recycled cell never
		// keeps a previous image.
		if (path != null && path.length() > 0 && new File(path).isFile()) {
			holder.image.setImageURI(Uri.fromFile(new File(path)));
		} else {
			holder.image.setImageResource(R.drawable.android_broken);
		}
		return convertView;
	}

	static class ProductHolder {
		ImageView image;
		TextView title;
		TextView detail;
	}
}
