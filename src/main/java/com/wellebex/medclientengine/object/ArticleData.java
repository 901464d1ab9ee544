/*
 * Parses one article, or a list of them, from JSON into a serializable model. The JSON constructor
 * copies ten string fields and wraps four nested objects (author, hospital, image, board) in inner
 * classes. The list parser builds each entry through that constructor and then overwrites its
 * board id and name with the values at the list's top level. Only the board id and name have
 * setters, so everything else is fixed once parsed.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 科普知识的library
 */
public class ArticleData implements Serializable {
	
	private static final long serialVersionUID = -3538121954934259818L;
	
	/**
	 * Strings start empty and nested objects start null, so an instance from the no-argument
	 * constructor returns "" or null from its getters.
	 */
	private String boardId = "";
	private String boardName = "";
	private String pageUrl = "";
	private String id = "";
	private String title = "";
	private String description = "";
	private String content = "";
	private String created = "";
	private String keyword = "";
	private String published = "";
	private AtcAuthor author = null;
	private Hospital hospital = null;
	private Image image = null;
	private Board board = null;
	
	public class AtcAuthor implements Serializable{
		
		private static final long serialVersionUID = -6475700364360878038L;
		
		private String authId = "";
		private String authName = "";
		
		public AtcAuthor(JSONObject json) {
			authId = JsonUtils.getStr(json, "id");
			authName = JsonUtils.getStr(json, "name");
		}
		
		public String getAuthId() {
			return authId;
		}
		public String getAuthName() {
			return authName;
		}
	}
	
	public class Hospital implements Serializable{
		
		private static final long serialVersionUID = 3091536529671761824L;
		
		private String name = "";
		
		public Hospital(JSONObject json) {
			name = JsonUtils.getStr(json, "name");
		}
		
		public String getName() {
			return name;
		}
	}

	public class Image implements Serializable{

		private static final long serialVersionUID = 4300164188724551965L;
		
		private String url = "";
		
		public Image(JSONObject json) {
			// If the "image" object is absent, url becomes null instead of the empty default, so
			// callers must check getUrl for null.
			url = json == null ? null : JsonUtils.getStr(json, "url");
		}
		
		public String getUrl() {
			return url;
		}
		
	}
	
	public class Board implements Serializable{

		private static final long serialVersionUID = 4300164188724551965L;
		
		private String id = "";
		
		public Board(JSONObject json) {
			// Same rule as Image: with no "board" object, the id is null rather than "".
			id = json == null ? null : JsonUtils.getStr(json, "id");
		}

		public String getId() {
			return id;
		}
		
	}
	
	public ArticleData(){}
	
	/**
	 * All four nested objects are always created here, even when their JSON is missing, so the
	 * getters return non-null wrappers whose own fields may be null.
	 */
	public ArticleData(JSONObject json) {
		
		boardId = JsonUtils.getStr(json, "boardId");
		boardName = JsonUtils.getStr(json, "boardName");
		pageUrl = JsonUtils.getStr(json, "pageUrl");
		id = JsonUtils.getStr(json, "id");
		title = JsonUtils.getStr(json, "title");
		description = JsonUtils.getStr(json, "description");
		content = JsonUtils.getStr(json, "content");
		created = JsonUtils.getStr(json, "created");
		keyword = JsonUtils.getStr(json, "keyword");
		published = JsonUtils.getStr(json, "published");
		author = new AtcAuthor(JsonUtils.getJson(json, "author"));
		hospital = new Hospital(JsonUtils.getJson(json, "hospital"));
		image = new Image(JsonUtils.getJson(json, "image"));
		board = new Board(JsonUtils.getJson(json, "board"));
	}

	public String getBoardId() {
		return boardId;
	}

	public void setBoardId(String boardId) {
		this.boardId = boardId;
	}

	public String getBoardName() {
		return boardName;
	}

	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getContent() {
		return content;
	}

	public String getCreated() {
		return created;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getPublished() {
		return published;
	}

	public AtcAuthor getAuthor() {
		return author;
	}

	public Hospital getHospital() {
		return hospital;
	}

	public Image getImage() {
		return image;
	}
	
	public Board getBoard() {
		return board;
	}
	
	/**
	 * Returns an empty list, never null, when "items" is missing. Every element is cast to
	 * JSONObject, so a non-object entry fails the cast.
	 */
	public static List<ArticleData> parseKnowledgeArticleListData(JSONObject json) {
		List<ArticleData> libList = new ArrayList<ArticleData>();
		JSONArray jsonArray = JsonUtils.getJsonArray(json, "items"); 
		String parentId = JsonUtils.getStr(json, "parentId");
		String parentName = JsonUtils.getStr(json, "parentName");
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				ArticleData data = new ArticleData(jsonObject);
				// Each element's own boardId and boardName are replaced by the list-level parentId
				// and parentName; for three items under parentId "7", all three end up with
				// boardId "7".
				data.setBoardId(parentId);
				data.setBoardName(parentName);
				libList.add(data);
			}
		} else {
			return libList;
		}
		return libList;
	}
}
