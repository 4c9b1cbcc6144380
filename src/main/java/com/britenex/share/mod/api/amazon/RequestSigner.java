/*
 * create sets the endpoint, access key id and associate tag once and builds one HMAC-SHA256 Mac
 * keyed with the secret. sign then stamps the caller's map, canonicalizes it through
 * percentEncodeRfc3986, hashes the string to sign with hmac and appends the encoded signature. The
 * Mac is the only shared mutable state and is used under its own lock.
 */
package com.britenex.share.mod.api.amazon;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs Product Advertising API requests (AWS signature version 2):
 * adds AWSAccessKeyId, AssociateTag and Timestamp, sorts the parameters,
 * signs "GET\nhost\n/onca/xml\nquery" with HMAC-SHA256 and returns the full URL.
 */
public class RequestSigner {

	private static final String UTF8_CHARSET = "UTF-8";
	private static final String HMAC_SHA256_ALGORITHM = "HmacSHA256";
	private static final String REQUEST_URI = "/onca/xml";
	private static final String REQUEST_METHOD = "GET";

	private String endpoint;
	private String awsAccessKeyId;
	private String associateTag;
	private Mac mac;

	private RequestSigner() {
	}

	/**
	 * Rejects a null or empty endpoint, access key id or secret with IllegalArgumentException; the
	 * associate tag is not checked. Mac.getInstance and init can throw checked crypto exceptions,
	 * hence throws Exception.
	 */
	public static RequestSigner create(String endpoint, String awsAccessKeyId, String awsSecretKey,
			String associateTag) throws Exception {
		if (endpoint == null || endpoint.length() == 0) throw new IllegalArgumentException("endpoint is empty");
		if (awsAccessKeyId == null || awsAccessKeyId.length() == 0) throw new IllegalArgumentException("awsAccessKeyId is empty");
		if (awsSecretKey == null || awsSecretKey.length() == 0) throw new IllegalArgumentException("awsSecretKey is empty");

		RequestSigner instance = new RequestSigner();
		// Lowercased once here because the same text goes into both the string to sign and the
		// returned URL, so the two always match.
		instance.endpoint = endpoint.toLowerCase();
		instance.awsAccessKeyId = awsAccessKeyId;
		instance.associateTag = associateTag;

		byte[] secretyKeyBytes = awsSecretKey.getBytes(UTF8_CHARSET);
		SecretKeySpec secretKeySpec = new SecretKeySpec(secretyKeyBytes, HMAC_SHA256_ALGORITHM);
		instance.mac = Mac.getInstance(HMAC_SHA256_ALGORITHM);
		instance.mac.init(secretKeySpec);

		return instance;
	}

	/** Returns the signed request URL for the given parameters (the map gets the added ones too). */
	public String sign(Map<String, String> params) {
		// These three overwrite any same-named entries the caller passed, and the caller's map
		// keeps them afterwards.
		params.put("AWSAccessKeyId", awsAccessKeyId);
		params.put("AssociateTag", associateTag);
		params.put("Timestamp", timestamp());

		// TreeMap orders keys by String.compareTo, so uppercase keys sort before lowercase ones,
		// e.g. "Timestamp" before "itemId".
		SortedMap<String, String> sortedParamMap = new TreeMap<String, String>(params);
		String canonicalQS = canonicalize(sortedParamMap);
		String toSign = REQUEST_METHOD + "\n" + endpoint + "\n" + REQUEST_URI + "\n" + canonicalQS;

		String hmac = hmac(toSign);
		// Base64 output can contain '+', '/' and '=', which must be percent-encoded before going
		// into the query string.
		String sig = percentEncodeRfc3986(hmac);

		return "http://" + endpoint + REQUEST_URI + "?" + canonicalQS + "&Signature=" + sig;
	}

	private String hmac(String stringToSign) {
		try {
			byte[] data = stringToSign.getBytes(UTF8_CHARSET);
			byte[] rawHmac;
			synchronized (mac) {
				rawHmac = mac.doFinal(data);
			}
			return Base64.getEncoder().encodeToString(rawHmac);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(UTF8_CHARSET + " is unsupported!", e);
		}
	}

	private String timestamp() {
		// A new formatter per call, because SimpleDateFormat keeps parse state and must not be
		// shared between threads; the time is written in UTC.
		SimpleDateFormat dfm = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		dfm.setTimeZone(TimeZone.getTimeZone("GMT"));
		return dfm.format(new Date());
	}

	private String canonicalize(SortedMap<String, String> sortedParamMap) {
		if (sortedParamMap.isEmpty()) return "";

		StringBuilder buffer = new StringBuilder();
		Iterator<Map.Entry<String, String>> iter = sortedParamMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> kvpair = iter.next();
			buffer.append(percentEncodeRfc3986(kvpair.getKey()));
			buffer.append("=");
			buffer.append(percentEncodeRfc3986(kvpair.getValue()));
			if (iter.hasNext()) buffer.append("&");
		}
		return buffer.toString();
	}

	private String percentEncodeRfc3986(String s) {
		try {
			// URLEncoder does form encoding, so the replaces turn it into RFC 3986: "a b*~"
			// becomes "a+b*%7E", then "a%20b%2A~". On the encoding exception the raw text is
			// returned.
			return URLEncoder.encode(s, UTF8_CHARSET).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
