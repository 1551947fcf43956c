/*
 * Groups an id, a nullable boxed type and a module id into one value.
 */
package pl.calnevia.somfycennik.model;

public class IdWithType {
	public int id;
	public Integer type;
	public int moduleId;
	
	public IdWithType(int _id, Integer _type, int _moduleId){
		id = _id;
		type = _type;
		moduleId = _moduleId;
	}
}
