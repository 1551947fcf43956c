/*
 * Empty abstract base that SearchHistory extends; it declares no members.
 */
package pl.calnevia.somfycennik.db_model;

public abstract class BaseSearchHistory {}
