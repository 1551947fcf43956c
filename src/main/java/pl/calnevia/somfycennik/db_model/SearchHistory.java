/*
 * Plain entity for one saved search: the search text plus integer module, search-type and
 * sort-type codes. It extends the empty BaseSearchHistory and adds nothing beyond fields,
 * constructors and accessors.
 */
package pl.calnevia.somfycennik.db_model;

public class SearchHistory extends BaseSearchHistory  {

	/**
	 * Kept as a boxed Long so an unsaved entry can carry a null id; LastSearchesFragment orders by
	 * it.
	 */
	private Long id;
	private String text;
	private Integer moduleId;
	private Integer searchType;
	private Integer sortType;

	public SearchHistory() {
	}

	/**
	 * Leaves every other field null.
	 */
	public SearchHistory(Long id) {
		this.id = id;
	}

	/**
	 * Sets all five fields in one call; any of them may be null.
	 */
	public SearchHistory(Long id, String text, Integer moduleId, Integer searchType, Integer sortType) {
		this.id = id;
		this.text = text;
		this.moduleId = moduleId;
		this.searchType = searchType;
		this.sortType = sortType;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Integer getModuleId() {
		return moduleId;
	}

	public void setModuleId(Integer moduleId) {
		this.moduleId = moduleId;
	}

	public Integer getSearchType() {
		return searchType;
	}

	public void setSearchType(Integer searchType) {
		this.searchType = searchType;
	}

	public Integer getSortType() {
		return sortType;
	}

	public void setSortType(Integer sortType) {
		this.sortType = sortType;
	}

}
