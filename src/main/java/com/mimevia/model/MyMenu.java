/*
 * Plain mutable holder for one menu record. The no-argument constructor leaves every field at its
 * default, while the seven-argument one fills them all. The getters and setters read and write
 * each field directly, with no checks or conversions.
 */
package com.mimevia.model;

public class MyMenu {
	/**
	 * Menu's data content
	 * */
	// menu's id
	private int id;

	// menu's name
	private String name;

	// menu create date
	private String create_date;

	// menu number of recipe
	private int number_of_recipe;

	// menu schedule_time
	private String schedule_time;

	// menu note
	private String note;

	// menu recipes_id
	private String recipes_id;
	/**
	 * Leaves id and number_of_recipe at 0 and all String fields null until the setters run.
	 */
	public MyMenu()
	{
		
	}
	/**
	 * All argument constructor
	 * */
	public MyMenu(int id, String name, String create_date, int number_of_recipe, String schedule_time, String note, String recipes_id) {
		this.id = id;
		this.name = name;
		this.create_date = create_date;
		// Stored as given; nothing keeps this count in step with recipes_id.
		this.number_of_recipe = number_of_recipe;
		this.schedule_time= schedule_time;
		this.note= note;
		this.recipes_id= recipes_id;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


	public String getCreateDate() {
		return create_date;
	}

	public void setCreateDate(String create_date) {
		this.create_date = create_date;
	}
	public int getNumberOfRecipe() {
		return number_of_recipe;
	}

	public void setNumberOfRecipe(int number_of_recipe) {
		this.number_of_recipe = number_of_recipe;
	}
	public String getScheduleTime() {
		return schedule_time;
	}

	public void setScheduleTime(String schedule_time) {
		this.schedule_time = schedule_time;
	}
	
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
	
	public String getRecipesId() {
		return recipes_id;
	}

	/**
	 * Held as one String, with no parsing or validation of the ids inside it.
	 */
	public void setRecipesId(String recipes_id) {
		this.recipes_id = recipes_id;
	}
}
