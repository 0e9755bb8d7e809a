/*
 * Holds a catalog entry's fields; two entries are equal exactly when their ids match.
 */
package com.cynezo.xiuxiu.bean;

public class Catalog  {
	public int id ;
	public int sort;
	public String title;
	public int updatetime;

	public int createtime;
	public int isvip;
	@Override
	public boolean equals(Object o) {
		if(o == null || !(o instanceof Catalog))
			return false;

		return id == ((Catalog) o).id;

	}

}
