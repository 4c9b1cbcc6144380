// Stand-in for the torletor Blogger API client: Blogger cannot be reached from here, so fetching the blog list
// and creating a post fail with a network error.
package com.torletor.share.mod.api.google;

import java.util.ArrayList;
import java.util.List;

public class BloggerApi {

	public static final int ERROR_NETWORK = 997;

	public List<String[]> blogs = new ArrayList<String[]>(); // {id, title}
	public int resultCode = 0;
	public String resultMessage = "";

	public BloggerApi(String accessToken) {
	}

	public void fetchBlogs() {
		blogs = new ArrayList<String[]>();
		resultCode = ERROR_NETWORK;
		resultMessage = "Blogger cannot be reached";
	}

	public String getBlogTitle(int index) {
		return blogs.get(index)[1];
	}

	public String getBlogId(int index) {
		return blogs.get(index)[0];
	}

	public void createPost(String blogId, String labels, String title, String html, boolean isDraft) {
		resultCode = ERROR_NETWORK;
		resultMessage = "Blogger cannot be reached";
	}
}
