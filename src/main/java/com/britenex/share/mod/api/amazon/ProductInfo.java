/*
 * Holds the descriptive fields of one product as strings and formats them for display. The
 * constructor runs clear(), which sets the fields to empty strings, so the formatters call
 * length() and equals() without null checks. getDetails builds newline-separated "Label: value"
 * text, or returns cachedDetails when cachedAt is positive. getHtml wraps that text with a title
 * and the product codes, and getFields packs chosen fields into a String array whose first element
 * tags its layout.
 */
package com.britenex.share.mod.api.amazon;

public class ProductInfo
{
  public String title, description, model, asin, upc, isbn, ean, imageUrl;
  public String cachedDetails;
  public String category, productGroup;
  public String binding, publisher, features, publishDate, pages;
  public String actor, director, studio, rating, runTime, releaseDate, aspectRatio, author;
  public String format, genre;
  public long cachedAt;
  public int rank;
  public int imageWidth, imageHeight;
  /**
   * These three keep their declared defaults because clear() does not touch them, so a cleared
   * object still carries its dbId, barcode and localImagePath.
   */
  public long dbId = -1;
  public String barcode = "";
  public String localImagePath = "";

  public ProductInfo()
  {
    this.clear();
  }

  public void clear()
  {
    this.title = "";
    this.description = "";
    this.asin = "";
    this.upc = "";
    this.isbn = "";
    this.ean = "";
    this.category = "";
    this.imageUrl = "";
    this.imageWidth = 0;
    this.imageHeight = 0;
    this.model = "";
    this.actor = "";
    this.director = "";
    this.runTime = "";
    this.releaseDate = "";
    this.studio = "";
    this.rating = "";
    this.aspectRatio = "";
    this.format = "";
    this.genre = "";
    this.author = "";
    this.publisher = "";
    this.publishDate = "";
    this.pages = "";
    this.binding = "";
    this.features = "";
    // A cachedAt of -1, or any value up to 0, makes getDetails build the text from the fields
    // instead of returning cachedDetails.
    this.cachedAt = -1;
    this.cachedDetails = "";
    this.rank = 0;
    this.productGroup = "";
  }
  
  /**
   * Style 0 picks a layout from productGroup, style 1 lists film fields and style 2 lists book
   * fields, each after the description; any other style gives an empty string. Each line is added
   * only when its field is non-empty, and each ends with a newline.
   */
  public String getDetails(int detailsStyle)
  {
    // The cached text is returned whatever detailsStyle was asked for.
    if (cachedAt > 0) return cachedDetails; // get details from DB
    StringBuilder sb = new StringBuilder();
    if (detailsStyle == 0)
    {
      if (productGroup.length() > 0) sb.append("Product group: " + productGroup + "\n");
      String vendor = "";
      // The vendor word only labels the publisher field, e.g. productGroup "Music" with publisher
      // "X" yields "Label: X"; groups other than the three named fall back to "Manufacturer".
      if (productGroup.equals("Book")) vendor = "Publisher";
      else if (productGroup.equals("DVD")) vendor = "Studio";
      else if (productGroup.equals("Music")) vendor = "Label";
      else vendor = "Manufacturer";
      if (productGroup.equals("Book"))
      {
          if (publisher.length() > 0) sb.append(vendor + ": " + publisher + "\n");
          if (author.length() > 0) sb.append("Author: " + author + "\n");
          if (binding.length() > 0) sb.append("Binding: " + binding + "\n");
          if (pages.length() > 0) sb.append("Pages: " + pages + "\n");
      }
      else if (productGroup.equals("DVD"))
      {
          if (actor.length() > 0) sb.append("Actor: " + actor + "\n");
          if (director.length() > 0) sb.append("Director: " + director + "\n");
          if (runTime.length() > 0) sb.append("Run time: " + runTime + "\n");
          if (releaseDate.length() > 0) sb.append("Release date: " + releaseDate + "\n");
          if (rating.length() > 0) sb.append("Rating: " + rating + "\n");
          if (aspectRatio.length() > 0) sb.append("Aspect ratio: " + aspectRatio + "\n");
          if (publisher.length() > 0) sb.append(vendor + ": " + publisher + "\n");
          // Here binding is shown under the "Format" label, while style 1 prints format and
          // binding as separate lines.
          if (binding.length() > 0) sb.append("Format: " + binding + "\n");
          if (genre.length() > 0) sb.append("Genre: " + genre + "\n");
      }
      else
      {
          if (publisher.length() > 0) sb.append(vendor + ": " + publisher + "\n");
          if (releaseDate.length() > 0) sb.append("Release date: " + releaseDate + "\n");
          if (author.length() > 0) sb.append("Author: " + author + "\n");
          if (pages.length() > 0) sb.append("Pages: " + pages + "\n");
          if (actor.length() > 0) sb.append("Actor: " + actor + "\n");
          if (director.length() > 0) sb.append("Director: " + director + "\n");
          if (aspectRatio.length() > 0) sb.append("Aspect ratio: " + aspectRatio + "\n");
          if (runTime.length() > 0) sb.append("Run time: " + runTime + "\n");
          if (features.length() > 0) sb.append("\n" + features + "\n");
      }
    }
    else if (detailsStyle == 1)
    {
      // The extra newline leaves a blank line between the description and the field list.
      if (description.length() > 0) { sb.append(description + "\n"); sb.append("\n"); }
      if (actor.length() > 0) sb.append("Actor: " + actor + "\n");
      if (director.length() > 0) sb.append("Director: " + director + "\n");
      if (runTime.length() > 0) sb.append("RunTime: " + runTime + "\n");
      if (releaseDate.length() > 0) sb.append("ReleaseDate: " + releaseDate + "\n");
      if (studio.length() > 0) sb.append("Studio: " + studio + "\n");
      if (rating.length() > 0) sb.append("Rating: " + rating + "\n");
      if (aspectRatio.length() > 0) sb.append("AspectRatio: " + aspectRatio + "\n");
      if (format.length() > 0) sb.append("Format: " + format + "\n");
      if (binding.length() > 0) sb.append("Binding: " + binding + "\n");
      if (genre.length() > 0) sb.append("Genre: " + genre + "\n");
    }
    else if (detailsStyle == 2)
    {
      if (description.length() > 0) { sb.append(description + "\n"); sb.append("\n"); }
      if (author.length() > 0) sb.append("Author: " + author + "\n");
      if (binding.length() > 0) sb.append("Binding: " + binding + "\n");
      if (publisher.length() > 0) sb.append("Publisher: " + publisher + "\n");
      if (publishDate.length() > 0) sb.append("PublishDate: " + publishDate + "\n");
      if (pages.length() > 0) sb.append("Pages: " + pages + "\n");
    }
    return sb.toString();
  }
  
  public String getHtml(int detailsStyle)
  {
    StringBuilder sb = new StringBuilder();
    // The size line is written only when there is a URL and both dimensions are positive, and the
    // heading follows it directly with no break.
    if ((imageUrl != null) && (imageUrl.length() > 0) && (imageHeight > 0) && (imageWidth > 0))
      sb.append("image size: " + imageWidth + "x" + imageHeight);
    sb.append("<h3>" + title + "</h3>");
    // Turning each newline into <br> makes the plain text from getDetails keep its line breaks in
    // HTML.
    sb.append(getDetails(detailsStyle).replaceAll("\n", "<br>"));
    // The code block appears only if at least one of isbn, ean, upc or asin is non-empty; model is
    // printed only inside it, so a model on its own is not shown.
    if ((isbn.length() + ean.length() + upc.length() + asin.length()) > 0)
    {
      sb.append("<br>");
      if (isbn.length() > 0) sb.append("ISBN: " + isbn + "<br>");
      if (ean.length() > 0) sb.append("EAN: " + ean + "<br>");
      if (upc.length() > 0) sb.append("UPC: " + upc + "<br>");
      if (asin.length() > 0) sb.append("ASIN: " + asin + "<br>");
      if (model.length() > 0) sb.append("Model: " + model + "<br>");
    }
    return sb.toString();
  }

  /**
   * resphase 0 gives 10 elements with the getDetails(0) text at index 2, 1 gives 19 film fields, 2
   * gives 13 book fields, and any other value gives null. In the film array, indices 14 to 16 are
   * empty strings, which keeps genre at 17 and binding at 18.
   */
  public String[] getFields(int resphase)
  {
    if (resphase == 0)
      return new String[] {"all", title, getDetails(resphase), asin, upc, isbn, ean, category, localImagePath, model};
    else if (resphase == 1)
      return new String[] {"movie", title, description, asin, upc, ean, imageUrl, actor, director, runTime, releaseDate, studio, 
        rating, format, "", "", "", genre, binding };
    else if (resphase == 2)
      return new String[] {"book", title, description, asin, isbn, upc, ean, imageUrl, author, binding, publisher, publishDate, pages };
    else return null;
  }
  
  
}
