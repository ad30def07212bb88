/*
 * Wraps a table's column states and converts them to and from JSON with Gson, using the short keys
 * declared on ColumnDTO.
 */
package obvatia.x.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataTableStateDTO implements Serializable {
	
	private List<ColumnDTO> columns = new ArrayList<>();

	public List<ColumnDTO> getColumns() {
		return columns;
	}
	
	public void setColumns(List<ColumnDTO> columns) {
		this.columns = columns;
	}

	public static String convertToJson(DataTableStateDTO dataTableState) {
		Gson gson = new Gson();
		return gson.toJson(dataTableState);
	}

	public static DataTableStateDTO convertToTableStateFromJson(String json){
		Gson gson = new Gson();
		// Columns rebuilt here carry no header text, because that field is transient.
		return gson.fromJson(json, DataTableStateDTO.class);
	}
}
