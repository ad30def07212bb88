/*
 * Holds the saved state of one table column, meaning its visibility, width, sort order and sort
 * priority, in a form Gson can write and read. The header text is kept only in memory and is used
 * to order columns alphabetically.
 */
package obvatia.x.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.primefaces.model.SortOrder;
import org.primefaces.model.Visibility;

public class ColumnDTO  implements Serializable, Comparable<ColumnDTO> {
	
	/**
	 * Gson writes and reads each field under its SerializedName key, such as "w" for width.
	 * Changing a key stops previously stored JSON from mapping back onto that field.
	 */
	@SerializedName("id")
	private String id;
	
	/**
	 * Being transient, the header text is skipped by Gson and by Java serialization. A column read
	 * back from JSON has a null headerDesc until it is set again.
	 */
	private transient String headerDesc;
	
	@SerializedName("v")
    private Visibility visibility;
	
	@SerializedName("w")
	private Integer width;
	
	@SerializedName("s")
    private SortOrder sorting;
	
	@SerializedName("sp")
	private Integer sortingPriority;
	
	public ColumnDTO(String id, String headerDesc) {
		this.id = id;
		this.headerDesc = headerDesc;
	}
	
	public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    
    public Visibility getVisibility() {
        return this.visibility;
    }

    public void setVisibility(Visibility visible) {
        this.visibility = visible;
    }

    public Integer getWidth() {
        return this.width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public SortOrder getSorting() {return sorting;}

    public void setSorting(SortOrder sorting) {this.sorting = sorting;}

	public String getHeaderDesc() {
		return headerDesc;
	}

	public void setHeaderDesc(String headerDesc) {
		this.headerDesc = headerDesc;
	}

	@Override
	public int compareTo(ColumnDTO col) {
		if (headerDesc == null && col.headerDesc == null) {
			return 0;
		}
		if (headerDesc == null) {
			return -1;
		}
		if (col.headerDesc == null) {
			return 1;
		}
		return headerDesc.compareTo(col.headerDesc);
	}
	
	public Integer getSortingPriority() {
		return sortingPriority;
	}

	public void setSortingPriority(Integer sortingPriority) {
		this.sortingPriority = sortingPriority;
	}
}
