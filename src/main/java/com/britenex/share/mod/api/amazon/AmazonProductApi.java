/*
 * Queries the Amazon product advertising web service for product data and turns the XML replies
 * into ProductInfo items, with images cached on disk. A lookup or search method builds a parameter
 * map, has the RequestSigner turn it into a signed URL and passes it to fetchItems or fetchXml.
 * Those methods reuse a cached XML file under cacheDir or download a new one, then parse it into
 * the shared items list. Every step reports through the shared errorCode and errorMessage fields
 * rather than by throwing, so callers read those fields after each call. find wraps the whole path
 * into one static call.
 */
package com.britenex.share.mod.api.amazon;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;

import com.mellezo.data.MyApp;
import com.britenex.share.ShareApplication;
import com.britenex.share.mod.feed.XmlUtil;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * errorCode meanings set by this class: 0 success, 999 set at the start of a fetch and left if
 * nothing replaces it, 998 host not resolved, 997 any other throwable or a failed signer setup,
 * 993 a reply with no usable item, -1 image download failed, -2 download cancelled, -3 the service
 * returned an error element, -4 the XML could not be parsed. Only the negative codes get a
 * headline in describeError.
 */
public class AmazonProductApi {
	
	/**
	 * Parallel to sortLabels by index for the first four entries; sortLabels has two more labels
	 * with no key here.
	 */
	public static final String[] sortKeys = {"NewReleases", "MostWishedFor", "MostGifted", "TopSellers"};
	public static final String[] sortLabels = {"New releases", "Most wished for", "Most gifted", "Top sellers", "Sales rank", "Title search"};
	/**
	 * Each row is an id, a name and the SearchIndex value; lookupByEan and searchByTitle send
	 * column 2, so row 0 sends "All".
	 */
	public static final String[][] searchIndices = {
		{"1", "All", "All"},
		{"2625373011", "Video", "DVD"},
		{"283155", "Books", "Books"},
	};
	/**
	 * Indexed by countryIndex and parallel to countryNames, so index 8 gives the "co.uk" domain
	 * and the label "UK". An index outside 0..8 throws in the constructor.
	 */
	public static final String[] domainSuffixes = { "com", "ca", "cn", "de", "es", "fr", "it", "jp", "co.uk"};
	public static final String[] countryNames = { "US", "Canada", "China", "Germany", "Spain", "France", "Italy", "Japan", "UK"};
	/**
	 * searchAliases and searchIndexLabels both have 37 entries and pair up by index, for example
	 * "Video" with "Movies & TV".
	 */
	public static final String[] searchAliases = {"Apparel", "Baby", "Beauty", "Blended", "Books", "Classical", "DigitalMusic", "DVD", "Electronics", "ForeignBooks", "GourmetFood", "HealthPersonalCare", "HomeGarden", "Jewelry", "Kitchen", "Magazines", "Merchants", "Miscellaneous", "Music", "MusicalInstruments", "MusicTracks", "OfficeProducts", "OutdoorLiving", "PCHardware", "PetSupplies", "Photo", "Restaurants", "Software", "SoftwareVideoGames", "SportingGoods", "Tools", "Toys", "VHS", "Video", "VideoGames", "Wireless", "WirelessAccessories"};
	public static final String[] searchIndexLabels = {"Clothing & Accessories", "Baby", "Beauty", "Blended", "Books", "Classical", "DigitalMusic", "DVD", "Electronics", "ForeignBooks", "GourmetFood", "Health & PersonalCare", "Home & Garden", "Jewelry", "Kitchen", "Magazine Subscriptions", "Merchants", "Miscellaneous", "Music", "MusicalInstruments", "MusicTracks", "OfficeProducts", "OutdoorLiving", "PC Hardware", "Pet Supplies", "Photo", "Restaurants", "Software", "SoftwareVideoGames", "SportingGoods", "Tools", "Toys & Games", "VHS", "Movies & TV", "Video Games", "Wireless", "WirelessAccessories"};
	
	private SharedPreferences prefs;
	
	/**
	 * Also part of every cache key, so the same code looked up on two locales is cached in two
	 * separate files.
	 */
	public int countryIndex;
	public String cacheDir;
	public RequestSigner signer;
	/**
	 * Public result state: each fetch and parse overwrites it, and readers such as find and
	 * describeError rely on it after the call returns.
	 */
	public int errorCode = 0;
	public String errorMessage = "";
	/**
	 * Read by downloadImage after every written chunk; setting it true ends the current download
	 * with code -2 and deletes the partial file.
	 */
	public boolean downloadCancelled = false;
	
	/**
	 * Replaced with a new list by fetchItems and parseItemsFromFile, but only appended to by
	 * parseXmlFile, so fetchXml adds to whatever a previous call left.
	 */
	public List<ProductInfo> items;
	
	public AmazonProductApi(Context context, int index, String cacheDir) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		this.countryIndex = index;
		this.cacheDir = cacheDir;
		items = new ArrayList<ProductInfo>();
		
		// Host only; for index 0 this gives "webservices.amazon.com".
		String fullURL = "webservices.amazon." + domainSuffixes[index];
		
		// The credentials come from the default shared preferences; when a key is absent the fixed
		// default string is used, and the service then answers with an error reply.
		String access_key_id = prefs.getString("key_amazon_cred_1", "WrongAccessKeyId");
		String secret_key = prefs.getString("key_amazon_cred_2", "WrongSecretKey");
		
		// If creation throws, signer stays null and every lookup method returns at once, leaving
		// errorCode 997 so find can report the cause.
		try {
			
			signer = RequestSigner.create(fullURL, access_key_id, secret_key, "YOUR_ASSOCIATE_TAG");
			
		} catch (Exception e) {
			
			e.printStackTrace();
			errorCode = 997;
			errorMessage = e.toString();
		}
		if(ShareApplication.debugMode) Log.e("AmazonApi", "Endpoint: " + fullURL);
	}
	
	/**
	 * Fetches or reuses the cached reply for cacheKey and parses it with parseXmlFile, which keeps
	 * only items whose image downloads. No result is returned; it is left in items, errorCode and
	 * errorMessage.
	 */
	public void fetchXml(String urlStr, String cacheKey) {
		
		// Preset so that any path that ends without a later assignment still reads as a failure.
		errorCode = 999;
		errorMessage = "Unknown error";

		// The sanitized key is used both for the file written here and for the file parseXmlFile
		// opens, so the two names always match.
		cacheKey = AppUtils.sanitizeFileName(cacheKey);

		try {
			File f = new File(cacheDir + File.separator + cacheKey + ".xml");
			// cached XML is reused for 28 days
			if(f != null && f.isFile() && (System.currentTimeMillis() - f.lastModified()) < 2419200000L) {
				
				if(ShareApplication.debugMode) Log.e("AmazonApi", "Cache exist! display product info using cache: " + f.getAbsolutePath());
				
				if(ShareApplication.debugMode) Log.e("AmazonApi", "Now: " + System.currentTimeMillis());
				if(ShareApplication.debugMode) Log.e("AmazonApi", "Mod: " + f.lastModified());
				if(ShareApplication.debugMode) Log.e("AmazonApi", "Diff: " + (System.currentTimeMillis() - f.lastModified()));
				
			} else {
				
				if(ShareApplication.debugMode) Log.e("AmazonApi", "Cache not exist! http connection start");
				
				if(ShareApplication.debugMode) Log.e("AmazonApi", "Now: " + System.currentTimeMillis());
				if(ShareApplication.debugMode) Log.e("AmazonApi", "Mod: " + f.lastModified());
				if(ShareApplication.debugMode) Log.e("AmazonApi", "Diff: " + (System.currentTimeMillis() - f.lastModified()));
				if(ShareApplication.debugMode) Log.e("AmazonApi", "URL: " + urlStr);
				
		        // The body is cached whatever the HTTP status; a service error reply is recognised
		        // later by its Error or Errors element rather than by the status code.
		        BasicHttpContext context = new BasicHttpContext();
		        HttpClient httpClient = new DefaultHttpClient();
		        HttpGet request = new HttpGet(urlStr);
			    HttpResponse response = httpClient.execute(request, context);
			    StatusLine status = response.getStatusLine();
			    int result = status.getStatusCode();
			    String message = status.getReasonPhrase();
			    
			    if(ShareApplication.debugMode) Log.e("AmazonApi", "Result: " + result + ", " + message);
			    
			    String xml = XmlUtil.readBody(response.getEntity());
			    FileUtils.writeTextFile(f, xml, false, false);
			}

			// Parsing always reads from the cache file, so a fresh download and a cache hit take
			// the same path.
			try {
				parseXmlFile(cacheKey);
			} finally {
				// A reply that fails, yields no item or throws while parsing is deleted, so the
				// next call downloads it again instead of reusing it for 28 days; errorCode is
				// still 999 when parseXmlFile throws, so that case also deletes.
				if(errorCode != 0) {
					f.delete();
				}
			}
		
		} catch (UnknownHostException uhe) {
			
			uhe.printStackTrace();
			
			errorCode = 998;
			errorMessage = "Cannot connect to server. Please check your internet connection and try again";
			
			if(ShareApplication.debugMode) Log.e("AmazonApi", "Exception:" + errorCode + "/" + errorMessage);
		
		} catch (Throwable t) {
			
			t.printStackTrace();
			
			errorCode = 997;
			errorMessage = t.toString();
			
			if(ShareApplication.debugMode) Log.e("AmazonApi", "Exception:" + errorCode + "/" + errorMessage);
		}
	}
	
	/**
	 * Shorthand used by the lookups; it always passes true for loadImage.
	 */
	public void fetchItemsWithImages(String urlStr, String cacheKey) {
		fetchItems(urlStr, cacheKey, true);
	}
	
	/**
	 * Same cache and download steps as fetchXml, but parses with parseItemsFromFile, which keeps
	 * items with all their attributes even when no image is loaded. loadImage decides whether
	 * images are downloaded or only their expected cache path is set.
	 */
	public void fetchItems(String urlStr, String cacheKey, boolean loadImage) {
		
		// Cleared first so a failed call never leaves items from an earlier lookup.
		items = new ArrayList<ProductInfo>();
		
		errorCode = 999;
		errorMessage = "Unknown error";
		
		cacheKey = AppUtils.sanitizeFileName(cacheKey);
		
		try {
			
			File f = new File(cacheDir + File.separator + cacheKey + ".xml");
			if(f != null && f.isFile() && (System.currentTimeMillis() - f.lastModified()) < 2419200000L) {
				
				if(ShareApplication.debugMode) Log.e("AmazonApi", "Cache exist! display product info using cache: " + f.getAbsolutePath());
				
				if(ShareApplication.debugMode) Log.e("AmazonApi", "Now: " + System.currentTimeMillis());
				if(ShareApplication.debugMode) Log.e("AmazonApi", "Mod: " + f.lastModified());
				if(ShareApplication.debugMode) Log.e("AmazonApi", "Diff: " + (System.currentTimeMillis() - f.lastModified()));
				
			} else {
				
				if(ShareApplication.debugMode) Log.e("AmazonApi", "Cache not exist! http connection start");
				
				if(ShareApplication.debugMode) Log.e("AmazonApi", "Now: " + System.currentTimeMillis());
				if(ShareApplication.debugMode) Log.e("AmazonApi", "Mod: " + f.lastModified());
				if(ShareApplication.debugMode) Log.e("AmazonApi", "Diff: " + (System.currentTimeMillis() - f.lastModified()));
				if(ShareApplication.debugMode) Log.e("AmazonApi", "URL: " + urlStr);
				
		        BasicHttpContext context = new BasicHttpContext();
		        HttpClient httpClient = new DefaultHttpClient();
		        HttpGet request = new HttpGet(urlStr);
			    HttpResponse response = httpClient.execute(request, context);
			    StatusLine status = response.getStatusLine();
			    int result = status.getStatusCode();
			    String message = status.getReasonPhrase();
			    
			    if(ShareApplication.debugMode) Log.e("AmazonApi", "Result: " + result + ", " + message);
			    
			    String xml = XmlUtil.readBody(response.getEntity());
			    String res = FileUtils.writeTextFile(f, xml, false, false);
			    
			    if(ShareApplication.debugMode) Log.e("AmazonApi", res);
			}

			// If this throws, the catch below sets 997 and the deletion step is skipped.
			parseItemsFromFile(cacheKey, loadImage);
			// failed responses are kept in debug mode for inspection
			if(errorCode != 0 && !ShareApplication.debugMode) {
				f.delete();
			}
		
		} catch (UnknownHostException uhe) {
			
			uhe.printStackTrace();
			
			errorCode = 998;
			errorMessage = "Cannot connect to server. Please check your internet connection and try again";
			
			if(ShareApplication.debugMode) Log.e("AmazonApi", "Exception:" + errorCode + "/" + errorMessage);
			
		} catch (Throwable t) {
			
			t.printStackTrace();
			
			errorCode = 997;
			errorMessage = t.toString();
			
			if(ShareApplication.debugMode) Log.e("AmazonApi", "Exception:" + errorCode + "/" + errorMessage);
		}
	}

	/**
	 * Parses the cached reply and keeps only items whose image can be downloaded; ASIN and image
	 * URL are the only fields read. Parser and IO failures are thrown to fetchXml, which turns
	 * them into code 997.
	 */
	public void parseXmlFile(String cacheKey) throws IOException, ParserConfigurationException, SAXException {

		File feedFile = new File(cacheDir, cacheKey +".xml");
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Coalescing merges CDATA into the surrounding text, so each element read below has its
		// value in a single Text child, item(0).
		factory.setCoalescing(true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.parse(feedFile);

		// Only the first Error element in the document is read; without one, errorCode keeps its
		// current value and parsing goes on.
		NodeList errorNodes = document.getElementsByTagName("Error");
		Node errorNode = errorNodes.item(0); 
		readErrorNode(errorNode);
		if(errorCode < 0) {
			if(ShareApplication.debugMode) Log.e("AmazonApi", "Error:" + errorCode + ":" + errorMessage);
			return;
		}
		
		// Checked second; a reply may carry its error inside an Errors wrapper instead of a bare
		// Error element.
		NodeList errorsNodes = document.getElementsByTagName("Errors");
		Node errorsNode = errorsNodes.item(0); 
		readErrorsNode(errorsNode);
		if(errorCode < 0) {
			if(ShareApplication.debugMode) Log.e("AmazonApi", "Error:" + errorCode + ":" + errorMessage);
			return;
		}
		
		// getElementsByTagName searches the whole tree, so Item elements are found at any depth.
		NodeList nl = document.getElementsByTagName("Item");
		int itemsLength = nl.getLength();
		
		// Starts as the reply's cache key and changes to "AMZN_" plus the ASIN once an item has
		// one.
		String cacheTargetName = cacheKey;
		
		for(int i = 0 ; i < itemsLength ; i++) {
			
			ProductInfo item = new ProductInfo();
			
			// Set once a final image has been chosen; later ImageSets blocks are then ignored.
			boolean targetImageIdentified = false;
			
			NodeList cn = nl.item(i).getChildNodes();
			int clength = cn.getLength();
			for(int j = 0 ; j < clength ; j++) {
				
				if(cn.item(j).getNodeName().equals("ASIN")) {
					// An empty ASIN element has no child, so item(0) is null and getData throws,
					// which ends the whole parse.
					item.asin = ((Text)cn.item(j).getChildNodes().item(0)).getData();
				}
				
				// A LargeImage directly under Item wins; its URL is taken even if an ImageSets
				// block read earlier had set one.
				if(cn.item(j).getNodeName().equals("LargeImage")) {
					
					NodeList imgNode = cn.item(j).getChildNodes();
					int imgNodeLength = imgNode.getLength();
					for(int imgNodeIndex = 0 ; imgNodeIndex < imgNodeLength ; imgNodeIndex++) {
						
						if(imgNode.item(imgNodeIndex).getNodeName().equals("URL")) {
							item.imageUrl = ((Text)imgNode.item(imgNodeIndex).getChildNodes().item(0)).getData();
							targetImageIdentified = true;
						}
					}
					
				}
				
				if(!targetImageIdentified) {

					// Fallback when there is no direct LargeImage yet: each ImageSet's LargeImage
					// URL replaces the last one until a set with Category "primary" is seen.
					if(cn.item(j).getNodeName().equals("ImageSets")) {
					
						NodeList imgNode = cn.item(j).getChildNodes();
						int imgNodeLength = imgNode.getLength();
						for(int imgNodeIndex = 0 ; imgNodeIndex < imgNodeLength ; imgNodeIndex++) {
							
							if(ShareApplication.debugMode) Log.e("AmazonApi", "ImageSets:" +
									nl.item(i).getNodeName() + i + "/" + 
									cn.item(j).getNodeName() + j + "/" + 
									imgNode.item(imgNodeIndex).getNodeName() + imgNodeIndex + "/" + 
									imgNode.item(imgNodeIndex).hasAttributes() + "");
							
							if(!targetImageIdentified) {
							
								if(imgNode.item(imgNodeIndex).getNodeName().equals("ImageSet")) {
	
									if(ShareApplication.debugMode) Log.e("AmazonApi", "hit");
									
									String category = "";
									
									NamedNodeMap atts = imgNode.item(imgNodeIndex).getAttributes();
									for(int attSets = 0 ; attSets < atts.getLength() ; attSets++) {
										
										Attr attr = (Attr)atts.item(attSets);
										// Keeps the last Category attribute found and stays ""
										// when there is none.
										category = attr.getName().equals("Category") ? attr.getValue() : category;
									}
									
									NodeList imgNode2 = imgNode.item(imgNodeIndex).getChildNodes();
									int imgNode2Length = imgNode2.getLength();
									for(int imgNodeIndex2 = 0 ; imgNodeIndex2 < imgNode2Length ; imgNodeIndex2++) {
										
										if(imgNode2.item(imgNodeIndex2).getNodeName().equals("LargeImage")) {
											
											if(ShareApplication.debugMode) Log.e("AmazonApi", "ImageSets:" +
													imgNode2.item(imgNodeIndex2).getNodeName() + imgNodeIndex);
											
											NodeList imgNode3 = imgNode2.item(imgNodeIndex2).getChildNodes();
											int imgNode3Length = imgNode3.getLength();
											for(int imgNodeIndex3 = 0 ; imgNodeIndex3 < imgNode3Length ; imgNodeIndex3++) {
												
												if(imgNode3.item(imgNodeIndex3).getNodeName().equals("URL")) {
													item.imageUrl = ((Text)imgNode3.item(imgNodeIndex3).getChildNodes().item(0)).getData();
													// Example: sets in the order variant, primary,
													// variant give the primary set's URL, because the
													// flag turns true there and the third set is
													// skipped. With no primary set, the last set's URL
													// is kept.
													targetImageIdentified = category.equals("primary");
												}
											}
											
										}	
									}
								}
							}
						}
						
					}
				}
			}
			
			if(ShareApplication.debugMode) Log.e("AmazonApi", "Target image imageUrl: " + item.imageUrl);
			
			// Items with no image URL are dropped here and never reach items.
			if(item.imageUrl == null || item.imageUrl.length() <= 0) {
				continue;
			} else {
				
					// items without an ASIN reuse the previous cache name
					if(item.asin != null && item.asin.length() > 0) cacheTargetName = "AMZN_" + item.asin;
					
					// Example: ASIN B0001 and URL ending in "/x.jpg" give the file
					// "AMZN_B0001_x.jpg" in cacheDir. A failed download returns "" and drops the
					// item.
					String imageLocalStr = downloadImage(cacheTargetName, item.imageUrl);
					
					if(imageLocalStr.length() > 0) {
						items.add(item);
					} else {
						continue;
					}
			}
		}
		
		// Final errorCode depends only on the count, which overrides any -1 or -2 left by a failed
		// image download.
		if(items.size() > 0) {
			errorCode = 0;
			errorMessage = "found " + items.size();
		} else {
			errorCode = 993;
			errorMessage = "No item found";
		}
	}
	
	/**
	 * Parses the cached reply into full ProductInfo items: ASIN, image, ItemAttributes fields and
	 * the product description. Unlike parseXmlFile, an item is kept even with no image or a failed
	 * download, so callers must allow localImagePath to be unset.
	 */
	public void parseItemsFromFile(String cacheKey, boolean loadImage) throws IOException, ParserConfigurationException {

		File feedFile = new File(cacheDir, cacheKey+".xml");
		// Cleared so the list holds only this reply's items.
		items = new ArrayList<ProductInfo>();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setCoalescing(true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		
		Document document = null;
		// A missing or malformed file is turned into code -4 here instead of being thrown.
		try {
			document = builder.parse(feedFile);
		} catch(Exception e) {
			
			errorCode = -4;
			errorMessage = e.getMessage();
		}
		
		// A negative code left by an earlier call would also stop parsing here; fetchItems presets
		// 999 so this only fires on a fresh parse failure.
		if(errorCode < 0) {
			
			if(ShareApplication.debugMode) Log.e("AmazonApi", "Error:" + errorCode + ":" + errorMessage);
			
			return;
		}

		NodeList errorNodes = document.getElementsByTagName("Error");
		Node errorNode = errorNodes.item(0); 
		readErrorNode(errorNode);
		if(errorCode < 0) {
			if(ShareApplication.debugMode) Log.e("AmazonApi", "Error:" + errorCode + ":" + errorMessage);
			return;
		}
		
		NodeList errorsNodes = document.getElementsByTagName("Errors");
		Node errorsNode = errorsNodes.item(0); 
		readErrorsNode(errorsNode);
		if(errorCode < 0) {
			if(ShareApplication.debugMode) Log.e("AmazonApi", "Error:" + errorCode + ":" + errorMessage);
			return;
		}
		
		NodeList nl = document.getElementsByTagName("Item");
		int itemsLength = nl.getLength();
		
		String cacheTargetName = cacheKey;
		
		for(int i = 0 ; i < itemsLength ; i++) {
			
			ProductInfo item = new ProductInfo();
			
			boolean targetImageIdentified = false;
			
			NodeList cn = nl.item(i).getChildNodes();
			int clength = cn.getLength();
			for(int j = 0 ; j < clength ; j++) {
				
				if(cn.item(j).getNodeName().equals("ASIN")) {
					item.asin = ((Text)cn.item(j).getChildNodes().item(0)).getData();
				}
				
				if(cn.item(j).getNodeName().equals("LargeImage")) {
					
					NodeList imgNode = cn.item(j).getChildNodes();
					int imgNodeLength = imgNode.getLength();
					for(int imgNodeIndex = 0 ; imgNodeIndex < imgNodeLength ; imgNodeIndex++) {
						
						if(imgNode.item(imgNodeIndex).getNodeName().equals("URL")) {
							item.imageUrl = ((Text)imgNode.item(imgNodeIndex).getChildNodes().item(0)).getData();
							targetImageIdentified = true;
						}
					}
					
				}
				
				if(!targetImageIdentified) {

					if(cn.item(j).getNodeName().equals("ImageSets")) {
					
						NodeList imgNode = cn.item(j).getChildNodes();
						int imgNodeLength = imgNode.getLength();
						for(int imgNodeIndex = 0 ; imgNodeIndex < imgNodeLength ; imgNodeIndex++) {
							
							if(ShareApplication.debugMode) Log.e("AmazonApi", "ImageSets:" +
									nl.item(i).getNodeName() + i + "/" + 
									cn.item(j).getNodeName() + j + "/" + 
									imgNode.item(imgNodeIndex).getNodeName() + imgNodeIndex + "/" + 
									imgNode.item(imgNodeIndex).hasAttributes() + "");
							
							if(!targetImageIdentified) {
							
								if(imgNode.item(imgNodeIndex).getNodeName().equals("ImageSet")) {
	
									if(ShareApplication.debugMode) Log.e("AmazonApi", "hit");
									
									String category = "";
									
									NamedNodeMap atts = imgNode.item(imgNodeIndex).getAttributes();
									for(int attSets = 0 ; attSets < atts.getLength() ; attSets++) {
										
										Attr attr = (Attr)atts.item(attSets);
										category = attr.getName().equals("Category") ? attr.getValue() : category;
									}
									
									NodeList imgNode2 = imgNode.item(imgNodeIndex).getChildNodes();
									int imgNode2Length = imgNode2.getLength();
									for(int imgNodeIndex2 = 0 ; imgNodeIndex2 < imgNode2Length ; imgNodeIndex2++) {
										
										if(imgNode2.item(imgNodeIndex2).getNodeName().equals("LargeImage")) {
											
											if(ShareApplication.debugMode) Log.e("AmazonApi", "ImageSets:" +
													imgNode2.item(imgNodeIndex2).getNodeName() + imgNodeIndex);
											
											NodeList imgNode3 = imgNode2.item(imgNodeIndex2).getChildNodes();
											int imgNode3Length = imgNode3.getLength();
											for(int imgNodeIndex3 = 0 ; imgNodeIndex3 < imgNode3Length ; imgNodeIndex3++) {
												
												if(imgNode3.item(imgNodeIndex3).getNodeName().equals("URL")) {
													item.imageUrl = ((Text)imgNode3.item(imgNodeIndex3).getChildNodes().item(0)).getData();
													targetImageIdentified = category.equals("primary");
												}
											}
											
										}	
									}
								}
							}
						}
						
					}
				}
				
				// Each child of ItemAttributes fills one field; single-value fields keep the last
				// element with that name, while the multi-value ones are joined.
				if(cn.item(j).getNodeName().equals("ItemAttributes")) {
					
					NodeList imgNode = cn.item(j).getChildNodes();
					int imgNodeLength = imgNode.getLength();
					for(int imgNodeIndex = 0 ; imgNodeIndex < imgNodeLength ; imgNodeIndex++) {
						
						if(imgNode.item(imgNodeIndex).getNodeName().equals("Title")) {
							item.title = ((Text)imgNode.item(imgNodeIndex).getChildNodes().item(0)).getData();
						}
						
						if(imgNode.item(imgNodeIndex).getNodeName().equals("ISBN")) {
							item.isbn = ((Text)imgNode.item(imgNodeIndex).getChildNodes().item(0)).getData();
						}
						
						if(imgNode.item(imgNodeIndex).getNodeName().equals("EAN")) {
							item.ean = ((Text)imgNode.item(imgNodeIndex).getChildNodes().item(0)).getData();
						}
						
						if(imgNode.item(imgNodeIndex).getNodeName().equals("UPC")) {
							item.upc = ((Text)imgNode.item(imgNodeIndex).getChildNodes().item(0)).getData();
						}
						
						if(imgNode.item(imgNodeIndex).getNodeName().equals("Model")) {
							item.model = ((Text)imgNode.item(imgNodeIndex).getChildNodes().item(0)).getData();
						}
						
						if(imgNode.item(imgNodeIndex).getNodeName().equals("ProductGroup")) {
							item.productGroup = ((Text)imgNode.item(imgNodeIndex).getChildNodes().item(0)).getData();
						}
						
						// Several Feature elements are joined with newlines, for example
						// "Waterproof" and "Two batteries" give "Waterproof\nTwo batteries". This
						// relies on features being non-null before the first one.
						if(imgNode.item(imgNodeIndex).getNodeName().equals("Feature")) {
							Node textContentNode = imgNode.item(imgNodeIndex).getChildNodes().item(0);
							item.features = item.features.length() > 0 ? (item.features + "\n") : item.features;
							item.features += ((Text)textContentNode).getData();
						}
						
						// Format, Actor, Director and Genre are joined with ", ", for example two
						// Actor elements give "A, B".
						if(imgNode.item(imgNodeIndex).getNodeName().equals("Format")) {
							Node textContentNode = imgNode.item(imgNodeIndex).getChildNodes().item(0);
							item.format = item.format.length() > 0 ? (item.format + ", ") : item.format;
							item.format += ((Text)textContentNode).getData();
						}
						
						if(imgNode.item(imgNodeIndex).getNodeName().equals("Actor")) {
							Node textContentNode = imgNode.item(imgNodeIndex).getChildNodes().item(0);
							item.actor = item.actor.length() > 0 ? (item.actor + ", ") : item.actor;
							item.actor += ((Text)textContentNode).getData();
						}
						
						if(imgNode.item(imgNodeIndex).getNodeName().equals("AudienceRating")) {
							item.rating = ((Text)imgNode.item(imgNodeIndex).getChildNodes().item(0)).getData();
						}
						
						if(imgNode.item(imgNodeIndex).getNodeName().equals("Director")) {
							Node textContentNode = imgNode.item(imgNodeIndex).getChildNodes().item(0);
							item.director = item.director.length() > 0 ? (item.director + ", ") : item.director;
							item.director += ((Text)textContentNode).getData();
						}
						
						if(imgNode.item(imgNodeIndex).getNodeName().equals("AspectRatio")) {
							item.aspectRatio = ((Text)imgNode.item(imgNodeIndex).getChildNodes().item(0)).getData();
						}
						
						if(imgNode.item(imgNodeIndex).getNodeName().equals("ReleaseDate")) {
							item.releaseDate = ((Text)imgNode.item(imgNodeIndex).getChildNodes().item(0)).getData();
						}
						
						if(imgNode.item(imgNodeIndex).getNodeName().equals("Studio")) {
							item.studio = ((Text)imgNode.item(imgNodeIndex).getChildNodes().item(0)).getData();
						}
						
						if(imgNode.item(imgNodeIndex).getNodeName().equals("Genre")) {
							Node textContentNode = imgNode.item(imgNodeIndex).getChildNodes().item(0);
							item.genre = item.genre.length() > 0 ? (item.genre + ", ") : item.genre;
							item.genre += ((Text)textContentNode).getData();
						}
						
						// The Units attribute is appended after a space, so 120 with Units
						// "minutes" gives "120 minutes".
						if(imgNode.item(imgNodeIndex).getNodeName().equals("RunningTime")) {
							
							item.runTime = ((Text)imgNode.item(imgNodeIndex).getChildNodes().item(0)).getData();
							
							NamedNodeMap atts = imgNode.item(imgNodeIndex).getAttributes();
							for(int attSets = 0 ; attSets < atts.getLength() ; attSets++) {
								
								Attr attr = (Attr)atts.item(attSets);
								if(attr.getName().equals("Units")) item.runTime += " " + attr.getValue();
							}
						}
						
						if(imgNode.item(imgNodeIndex).getNodeName().equals("Author")) {
							item.author = ((Text)imgNode.item(imgNodeIndex).getChildNodes().item(0)).getData();
						}
						
						if(imgNode.item(imgNodeIndex).getNodeName().equals("Publisher")) {
							item.publisher = ((Text)imgNode.item(imgNodeIndex).getChildNodes().item(0)).getData();
						}
						
						if(imgNode.item(imgNodeIndex).getNodeName().equals("PublicationDate")) {
							item.publishDate = ((Text)imgNode.item(imgNodeIndex).getChildNodes().item(0)).getData();
						}
						
						if(imgNode.item(imgNodeIndex).getNodeName().equals("Binding")) {
							item.binding = ((Text)imgNode.item(imgNodeIndex).getChildNodes().item(0)).getData();
						}
						
						if(imgNode.item(imgNodeIndex).getNodeName().equals("NumberOfPages")) {
							item.pages = ((Text)imgNode.item(imgNodeIndex).getChildNodes().item(0)).getData();
						}
					}
				}
				
				// Only the review whose Source is "Product Description" is used, and the search
				// stops after the first Content found.
				if(cn.item(j).getNodeName().equals("EditorialReviews")) {
					
					NodeList imgNode = cn.item(j).getChildNodes();
					int imgNodeLength = imgNode.getLength();
					boolean descriptionAcquired = false;
					for(int imgNodeIndex = 0 ; imgNodeIndex < imgNodeLength ; imgNodeIndex++) {
						
						if(imgNode.item(imgNodeIndex).getNodeName().equals("EditorialReview")) {
							
							NodeList contentNode = imgNode.item(imgNodeIndex).getChildNodes();
							int contentNodeLength = contentNode.getLength();
							String currentNodeName = "";
							for(int contentNodeIndex = 0 ; contentNodeIndex < contentNodeLength ; contentNodeIndex++) {
								
								if(contentNode.item(contentNodeIndex).getNodeName().equals("Source")) {
									currentNodeName = ((Text)contentNode.item(contentNodeIndex).getChildNodes().item(0)).getData();
									if(ShareApplication.debugMode) Log.e("AmazonApi", "parse - Source: " + currentNodeName);
								}
								
								// The check runs on every child, so a Content element that comes
								// before its Source, or a review from another source, stops
								// reading that review.
								if(!currentNodeName.equals("Product Description")) break;
								
								if(contentNode.item(contentNodeIndex).getNodeName().equals("Content")) {
									item.description = ((Text)contentNode.item(contentNodeIndex).getChildNodes().item(0)).getData();
									if(ShareApplication.debugMode) Log.e("AmazonApi", "parse - Content: " + item.description);
									descriptionAcquired = true;
								}
								
								if(descriptionAcquired) break;
							}
						}
						
						// Leaves the EditorialReviews loop once a description is set, so a second
						// matching review cannot replace it.
						if(descriptionAcquired) break;
					}
				}
			}
			
			if(ShareApplication.debugMode) Log.e("AmazonApi", "Download image imageUrl: " + item.imageUrl);
			
			// The cache name is set only here, so an item without an image does not change
			// cacheTargetName for the next item.
			if(item.imageUrl != null && item.imageUrl.length() > 0) {
				
				// items without an ASIN reuse the previous cache name
				if(item.asin != null && item.asin.length() > 0) cacheTargetName = "AMZN_" + item.asin;
				
				if(loadImage) {
					
					String imageLocalStr = downloadImage(cacheTargetName, item.imageUrl);
					if(ShareApplication.debugMode) Log.e("AmazonApi", "imageLocal: " + imageLocalStr);
					if(imageLocalStr.length() > 0) {
						// Decoded only to read the width and height; if decoding fails,
						// localImagePath stays unset although the file was kept.
						Bitmap imageLocal = BitmapFactory.decodeFile(imageLocalStr);
						if(imageLocal != null) {
							item.localImagePath = imageLocalStr;
							item.imageWidth = imageLocal.getWidth();
							item.imageHeight = imageLocal.getHeight();
							// Frees the bitmap pixels at once, since only the size is kept.
							imageLocal.recycle();
						}
					}
				} else {

					// Builds the same path downloadImage would use, without downloading, so a
					// later download lands on the path recorded here. Both name rules must stay in
					// step.
					String imageName = item.imageUrl.substring(item.imageUrl.lastIndexOf("/") +1);
					item.localImagePath = cacheDir + File.separator + cacheTargetName + "_" + imageName;
				}
			}
			
			// simplifyRating and Html.fromHtml need rating and description to be non-null even
			// when the reply had neither element.
			item.rating = simplifyRating(item.rating);
			
			// Editorial descriptions may contain HTML; this turns them into plain text.
			item.description = Html.fromHtml(item.description).toString();
			
			// Added whatever happened with its image.
			items.add(item);
		}
		
		if(items.size() > 0) {
			errorCode = 0;
			errorMessage = "found " + items.size();
		} else {
			errorCode = 993;
			errorMessage = "No item found";
		}
	}
	
	/**
	 * Reads a bare Error element: a Code child sets code -3 and appends its text followed by
	 * "<br><br>", a Message child appends its text. Both append to whatever errorMessage already
	 * held, so text set by the fetch comes first. A null node changes nothing.
	 */
	public void readErrorNode(Node errorsNode) {
		
		if(errorsNode != null) {
			NodeList errorSets = errorsNode.getChildNodes();
			if(errorSets != null) {
				for(int i = 0 ; i < errorSets.getLength() ; i++) {
					
					Node errorChild = errorSets.item(i);
					
					if(errorChild.getNodeName().equals("Code")) {
						
						Node msg = errorChild.getChildNodes().item(0);
						errorCode = -3;
						errorMessage += ((Text)msg).getData() + "<br><br>";
					}
					
					if(errorChild.getNodeName().equals("Message")) {
						Node msg = errorChild.getChildNodes().item(0);
						errorMessage += ((Text)msg).getData();
					}
				}
			}
		}
		if(ShareApplication.debugMode) Log.e("AmazonApi", "Error code:" + errorCode);
	}
	
	/**
	 * Same as readErrorNode, one level deeper: each child of Errors is read as an error and its
	 * Code and Message children are appended in order, so two errors give both codes and messages
	 * one after the other.
	 */
	public void readErrorsNode(Node errorsNode) {
		
		if(errorsNode != null) {
			NodeList errorSets = errorsNode.getChildNodes();
			if(errorSets != null) {
				for(int i = 0 ; i < errorSets.getLength() ; i++) {
					
					// Text nodes between elements are walked too; they have no element children,
					// so they add nothing.
					NodeList errorNode = errorSets.item(i).getChildNodes();
					if(errorNode != null) {
						for(int ii = 0 ; ii < errorNode.getLength() ; ii++) {
							
							Node errorChild = errorNode.item(ii);
							
							if(errorChild.getNodeName().equals("Code")) {
								
								Node msg = errorChild.getChildNodes().item(0);
								errorCode = -3;
								errorMessage += ((Text)msg).getData() + "<br><br>";
							}
							
							if(errorChild.getNodeName().equals("Message")) {
								Node msg = errorChild.getChildNodes().item(0);
								errorMessage += ((Text)msg).getData();
							}
						}
					}
				}
			}
		}
		if(ShareApplication.debugMode) Log.e("AmazonApi", "Error code:" + errorCode);
	}
	
	/**
	 * Returns the local path of the image for urlStr, downloading it unless a recent enough copy
	 * exists, or "" on failure. It also sets errorCode, which the parse methods later overwrite
	 * from the item count.
	 */
	public String downloadImage(String cacheKey, String urlStr) throws IOException {

		// Example: cacheKey "AMZN_B0001" and ".../images/I/abc.jpg" give the file
		// "AMZN_B0001_abc.jpg".
		String fileNameFromUrl = urlStr.substring(urlStr.lastIndexOf("/") +1);
		
		File f = new File(cacheDir, cacheKey + "_" + fileNameFromUrl);
		// The outer limit is 84 days, but the inner check returns only files younger than 28 days,
		// so a file between 28 and 84 days old is downloaded again.
		if(f != null && f.isFile() && (System.currentTimeMillis() - f.lastModified()) < 7257600000L) {
			if(ShareApplication.debugMode) Log.e("AmazonApi", 
					"Now       : " + System.currentTimeMillis() + AppUtils.isoDateFormat.format(System.currentTimeMillis()) + 
					"\nLast      : " + f.lastModified() + AppUtils.isoDateFormat.format(f.lastModified())+ 
					"\nDifference: " + (System.currentTimeMillis() - f.lastModified())
					);
			// cached images are reused for 28 days
			if((System.currentTimeMillis() - f.lastModified()) < 2419200000L) {
				if(ShareApplication.debugMode) Log.e("AmazonApi", "saveUrl: found cache image: " + f.getAbsolutePath());
				errorCode = 0;
				return f.getAbsolutePath();
			}
		}
		if(ShareApplication.debugMode) Log.e("AmazonApi", "saveUrl: download image: " + f.getAbsolutePath());
        BufferedInputStream in = null;
        FileOutputStream fout = null;
        try {
            in = new BufferedInputStream(new URL(urlStr).openStream());
            fout = new FileOutputStream(f);

            final byte data[] = new byte[1024];
            int count;
            while ((count = in.read(data, 0, 1024)) != -1) {
                fout.write(data, 0, count);
                // The chunk just read is written before the flag is checked, so a cancelled file
                // is partial; it is deleted below.
                if(downloadCancelled) {
                	errorCode = -2;
                	errorMessage = "Download stream interrupted";
                	break;
                }
            }
            // Checked again after the loop, because cancelling after the last read ends the loop
            // without entering the break.
            if(downloadCancelled) {
            	errorCode = -2;
            	errorMessage = "Download stream interrupted";
            }
            else errorCode = 0;
        } catch(Throwable t) {
        	// Any failure while opening or copying becomes -1 with the exception text.
        	errorCode = -1;
        	errorMessage = t.toString();
        } finally {
            // Closing happens whether or not the copy failed; an IOException from close is thrown
            // to the caller, skipping the return below.
            if (in != null) {
                in.close();
            }
            if (fout != null) {
                fout.close();
            }
        }
        
        // A failed or cancelled download leaves no file, so no later call can take a partial image
        // for a cached one.
        if(errorCode != 0) f.delete();
        return (errorCode == 0) ? f.getAbsolutePath() : "";
 	}
	
	/**
	 * Looks up one ASIN with the Images, ItemAttributes and EditorialReview groups. Without a
	 * signer it returns at once and leaves items and the error fields as they were.
	 */
	public void lookupByAsin(String asin, boolean loadImage) {
		if(signer == null) return;
        
        Map<String, String> params;
        params = new HashMap<String, String>();

        params.put("Service", "AWSECommerceService");
        params.put("Version", "2013-08-01");
        params.put("Operation", "ItemLookup");
        params.put("ItemId", asin);
        params.put("IdType", "ASIN");
        params.put("ResponseGroup", "Images,ItemAttributes,EditorialReview");
	        
        String signedQuery = this.signer.sign(params);
        
        if(ShareApplication.debugMode) Log.e("AmazonApi", "Signed Request is \"" + signedQuery + "\"");
        
        // Example: locale 0 and ASIN B0001 give "AMZN_0_ASIN_B0001"; fetchItems then sanitizes it
        // as a file name.
        String cacheKey = "AMZN_" + countryIndex + "_ASIN_" + asin;
        if(loadImage) fetchItemsWithImages(signedQuery, cacheKey);
        else fetchItems(signedQuery, cacheKey, false);
	}
	
	/**
	 * Same as lookupByAsin, but with IdType ISBN, which the request pairs with SearchIndex
	 * "Books".
	 */
	public void lookupByIsbn(String isbn, boolean loadImage) {
		if(signer == null) return;
        
        Map<String, String> params;
        params = new HashMap<String, String>();

        params.put("Service", "AWSECommerceService");
        params.put("Version", "2013-08-01");
        params.put("Operation", "ItemLookup");
        params.put("ItemId", isbn);
        params.put("IdType", "ISBN");
        params.put("SearchIndex", "Books");
        params.put("ResponseGroup", "Images,ItemAttributes,EditorialReview");
	        
        String signedQuery = this.signer.sign(params);
        
        if(ShareApplication.debugMode) Log.e("AmazonApi", "Signed Request is \"" + signedQuery + "\"");
        
        String cacheKey = "AMZN_" + countryIndex + "_ISBN_" + isbn;
        if(loadImage) fetchItemsWithImages(signedQuery, cacheKey);
        else fetchItems(signedQuery, cacheKey, false);
	}
	
	/**
	 * searchIndex selects a row of searchIndices; only its third column is sent, and an index
	 * outside 0..2 throws.
	 */
	public void lookupByEan(int searchIndex, String ean,  boolean loadImages) {
		if(signer == null) return;
        
        String searchAlias = searchIndices[searchIndex][0];
        String searchIndexLabel = searchIndices[searchIndex][2];
        
        Map<String, String> params;
        params = new HashMap<String, String>();

        params.put("Service", "AWSECommerceService");
        params.put("Version", "2013-08-01");
        params.put("Operation", "ItemLookup");
        params.put("ItemId", ean);
        params.put("IdType", "EAN");
        params.put("SearchIndex", searchIndexLabel);
        params.put("ResponseGroup", "Images,ItemAttributes,EditorialReview");
	        
        String signedQuery = this.signer.sign(params);
        
        if(ShareApplication.debugMode) Log.e("AmazonApi", "Signed Request is \"" + signedQuery + "\"");
        
        String cacheKey = "AMZN_" + countryIndex + "_EAN_" + ean;
        if(loadImages) fetchItemsWithImages(signedQuery, cacheKey);
        else fetchItems(signedQuery, cacheKey, false);
	}
	
	/**
	 * Always loads images and asks for the "Large" response group, with SearchIndex "All".
	 */
	public void lookupByUpc(String upc) {
		if(signer == null) return;
        
        Map<String, String> params;
        params = new HashMap<String, String>();

        params.put("Service", "AWSECommerceService");
        params.put("Version", "2013-08-01");
        params.put("Operation", "ItemLookup");
        params.put("ItemId", upc);
        params.put("IdType", "UPC");
        params.put("SearchIndex", "All");
        params.put("ResponseGroup", "Large");
	        
        String signedQuery = this.signer.sign(params);
        
        if(ShareApplication.debugMode) Log.e("AmazonApi", "Signed Request is \"" + signedQuery + "\"");
        
        String cacheKey = "AMZN_" + countryIndex + "_UPC_" + upc;
        fetchItemsWithImages(signedQuery, cacheKey);
	}
	
	/**
	 * Title search within the chosen row of searchIndices; an index outside 0..2 throws. The whole
	 * reply is fetched with images.
	 */
	public void searchByTitle(int searchIndex, String keywords) {
		if(signer == null) return;
        
        String searchAlias = searchIndices[searchIndex][0];
        String searchIndexLabel = searchIndices[searchIndex][2];

        try {
        	
        	// The keywords go to the signer already URL-encoded, while the raw keywords form the
        	// cache key.
        	String encodedKeywords = URLEncoder.encode(keywords, "UTF-8");
        	
        	Map<String, String> params;
            params = new HashMap<String, String>();

            params.put("Service", "AWSECommerceService");
            params.put("Version", "2013-08-01");
            params.put("Operation", "ItemSearch");
            params.put("Title", encodedKeywords);
            params.put("SearchIndex", searchIndexLabel);
            params.put("ResponseGroup", "Large");
		        
            String signedQuery = this.signer.sign(params);
            
            if(ShareApplication.debugMode) Log.e("AmazonApi", "Signed Request is \"" + signedQuery + "\"");
            
            // Keys differ per locale and per keyword text, for example "AMZN_1_WRDM_" plus the
            // words for locale 1.
            String cacheKey = "AMZN_" + countryIndex + "_WRDM_" + keywords;
            fetchItemsWithImages(signedQuery, cacheKey);
        	
        } catch(UnsupportedEncodingException e) {
        	e.printStackTrace();
        } 
	}
	
	/** The error of the last find() that found nothing ("" after a hit). */
	public static String lastError = "";

	/**
	 * Looks a code up on the Amazon site of the locale: type 0 ASIN,
	 * 1 ISBN, 2 EAN (13-digit code), 3 UPC. Returns the items found
	 * (empty when nothing is found or on error, lastError then describes it).
	 */
	public static List<ProductInfo> find(int type, String code, int locale, Context context) {
		// A new instance per call, so no state is carried between finds except lastError.
		AmazonProductApi api = new AmazonProductApi(context, locale, MyApp.cacheDir);
		switch (type) {
		case 0:
			api.lookupByAsin(code, true);
			break;
		case 1:
			api.lookupByIsbn(code, true);
			break;
		case 2:
			// Row 0 of searchIndices, so EAN lookups search "All".
			api.lookupByEan(0, code, true);
			break;
		case 3:
			api.lookupByUpc(code);
			break;
		}
		if(ShareApplication.debugMode) Log.e("AmazonApi", "find: " + api.errorCode + ", " + api.errorMessage);
		// With a failed signer setup, errorCode stays 997 and no lookup runs, so lastError gets
		// only the code and exception text and the list is empty.
		lastError = api.errorCode == 0 ? "" : api.describeError();
		return api.items;
	}
	
	/**
	 * Builds an HTML message: a headline for codes -1 to -4, then the code and the message on
	 * their own lines. Other codes, such as 993 or 997, get no headline.
	 */
	public String describeError() {
		StringBuilder builder = new StringBuilder();
		
		switch(errorCode) {
		case -1:
			
			builder.append("Error occured while downloading the product image!<br><br>");
			
			break;
		case -2:
			
			builder.append("Fetch job interrupted!<br><br>");
			
			break;
		case -3:
			
			builder.append("Requested product not found.<br><br>");
			
			break;
		case -4:
			
			builder.append("Failed to retrieve product information.<br><br>");
			
			break;
		}
		
		// Example: code -3 with message "X<br><br>Y" gives "Requested product not
		// found.<br><br>Error Code: -3<br>Error Message: X<br><br>Y".
		builder.append("Error Code: " + errorCode + "<br>");
		builder.append("Error Message: " + errorMessage);
		
		return builder.toString();
	}
	
	/**
	 * Shortens a rating that starts with a known rating and " (" to that rating, for example
	 * "PG-13 (Parental Guidance)" to "PG-13". Other values are returned unchanged, and rating must
	 * not be null.
	 */
	public String simplifyRating(String rating) {
		
		String simpleRating = rating;
		
		// Each prefix must start at index 0, so "PG (...)" does not match "G (" because that text
		// is found at index 1.
		if(rating.indexOf("R (") == 0) simpleRating = "R";
		else if(rating.indexOf("PG-13 (") == 0) simpleRating = "PG-13";
		else if(rating.indexOf("PG (") == 0) simpleRating = "PG";
		else if(rating.indexOf("G (") == 0) simpleRating = "G";
		
		return simpleRating;
	}
}
