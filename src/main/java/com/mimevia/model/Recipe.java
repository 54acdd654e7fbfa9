package com.mimevia.model;

/**
 * Fields have package access, so classes in com.mimevia.model can change them without going
 * through the setters.
 */
public class Recipe {
	/**
	 * Recipe's data content
	 * */
	// recipe's id
	int id;

	// recipe's name
	String recipe_name;

	// recipe text source
	String src_text;

	// recipe image source
	String src_img;

	// recipe create date
	String created_at;

	// recipe favourite flag
	int favourite_flg;

	/**
	 * Constructor without id and create date
	 * */
	public Recipe(String recipe_name, String src_text, String src_img, int favourite_flg) {
		// id stays 0 and created_at stays null here; both must be set separately after creation.
		this.recipe_name = recipe_name;
		this.src_text = src_text;
		this.src_img = src_img;
		this.favourite_flg = favourite_flg;
	}

	public Recipe() {
	}
	/**
	 * Getter and setter
	 * */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRecipeName() {
		return recipe_name;
	}

	public void setRecipeName(String recipe_name) {
		this.recipe_name = recipe_name;
	}

	public String getSrcText() {
		return src_text;
	}

	public void setSrcText(String src_text) {
		this.src_text = src_text;
	}
	
	public String getSrcImg() {
		return src_img;
	}

	public void setSrcImg(String src_img) {
		this.src_img = src_img;
	}

	public String getCreatedAt() {
		return created_at;
	}

	public void setCreatedAt(String created_at) {
		this.created_at = created_at;
	}
	
	public int getFavouriteFlg() {
		return favourite_flg;
	}

	/**
	 * Any int is accepted; nothing limits the flag to particular values.
	 */
	public void setFavouriteFlg(int favourite_flg) {
		this.favourite_flg = favourite_flg;
	}
}
