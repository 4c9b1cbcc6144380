package com.britenex.share.mod.api.amazon;

public class CodeValidator
{
  /**
   * Set by the last failed check and never cleared on success, so read it only right after a false
   * result.
   */
  public String errorMessage;

  // given a product code, create an amazon url for the product page on the selected site
  public static String amazonProductUrl(int sitePosition, String code)
  {
    return ("http://www.amazon.xxx/dp/".replaceAll("xxx", AmazonProductApi.domainSuffixes[sitePosition])) + code + "/?tag=YOUR_ASSOCIATE_TAG";
  }

  // given a search term, create an amazon url for a search on the selected site
  public static String amazonSearchUrl(int sitePosition, String code)
  {
    return ("http://www.amazon.xxx/s?url=search-alias%3Daps&tag=YOUR_ASSOCIATE_TAG&field-keywords=".replaceAll("xxx", AmazonProductApi.domainSuffixes[sitePosition])) + code;
  }

  // given a search term, create a google url for a Shopping search on the selected site
  public static String googleShoppingUrl(int sitePosition, String code)
  {
    return "http://www.google.xxx/search?hl=en&tbs=shop:1&q=".replaceAll("xxx", AmazonProductApi.domainSuffixes[sitePosition]) + code;
  }

  /**
   * Length must be 10 or 13, then isNumeric runs, so an X or x passes at any position.
   */
  public boolean isValidIsbn(String code)
  {
    if ((code == null) || !((code.length() == 10) || ((code.length() == 13))))
    { errorMessage = "ISBN should be either 10 or 13 digit numbers."; return false; }
    else return isNumeric(code);
  }

  /**
   * Only the length is checked here; any characters pass.
   */
  public boolean isValidAsin(String code)
  {
    if ((code == null) || !(code.length() >= 10))
    { errorMessage = "ASIN should be at least 10 characters."; return false; }
    else return true;
  }

  public boolean isValidUpc(String code)
  {
    if ((code == null) || !(code.length()==12))
    { errorMessage = "UPC should be 12 digit numbers."; return false; }
    else return isNumeric(code);
  }

  public boolean isValidEan(String code)
  {
    if ((code == null) || !((code.length()==8) || (code.length()==13) || (code.length()==14)))
    { errorMessage = "EAN should be either 8, 13 or 14 digit numbers."; return false; }
    else return isNumeric(code);
  }

  // may be a EAN or a UPC
  public boolean isValidUpcOrEan(String code)
  {
    if ((code == null) || !((code.length()==8) || (code.length()==12) || (code.length()==13) || (code.length()==14)))
    { errorMessage = "UPC should be 12 digit and EAN be either 8, 13 or 14 digit numbers."; return false; }
    else return isNumeric(code);
  }

  /**
   * The validators check null before calling this; a null code throws here. Besides digits it
   * accepts X or x at any position.
   */
  public boolean isNumeric(String code)
  {
    boolean isValid = true;
    char c;
    int n = code.length();
    for (int i=0; i<n; i++)
    {
      c = code.charAt(i); // digits, or X/x
      if (!( ((c >= '0') && (c <= '9')) || (c == 'X') || (c == 'x') ))
      { isValid = false; break; }
    }
    if (!isValid) errorMessage = "Code shouldn't contain non-numeric character";
    return isValid;
  }
}
