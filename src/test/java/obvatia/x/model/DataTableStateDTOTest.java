/*
 * Checks two things in the data table state model. A column's visibility, width, sorting and
 * sorting priority survive a round trip through DataTableStateDTO's compact JSON, while its header
 * text does not. ColumnDTO ordering also puts columns without a header first.
 */
package obvatia.x.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.primefaces.model.SortOrder;
import org.primefaces.model.Visibility;

class DataTableStateDTOTest {

    @Test
    void columnStateGoesToJsonAndBack() {
        ColumnDTO column = new ColumnDTO("name", "Name");
        column.setVisibility(Visibility.HIDDEN);
        column.setWidth(120);
        column.setSorting(SortOrder.DESCENDING);
        column.setSortingPriority(1);
        DataTableStateDTO state = new DataTableStateDTO();
        state.getColumns().add(column);

        String json = DataTableStateDTO.convertToJson(state);
        // The expected string fixes the short keys v, w, s and sp. The header text given to the
        // constructor is not written, so it comes back as null after parsing.
        assertEquals("{\"columns\":[{\"id\":\"name\",\"v\":\"HIDDEN\",\"w\":120,\"s\":\"DESCENDING\",\"sp\":1}]}", json);
        assertFalse(json.contains("Name"));

        ColumnDTO back = DataTableStateDTO.convertToTableStateFromJson(json).getColumns().get(0);
        assertEquals("name", back.getId());
        assertEquals(Visibility.HIDDEN, back.getVisibility());
        assertEquals(120, back.getWidth());
        assertEquals(SortOrder.DESCENDING, back.getSorting());
        assertEquals(1, back.getSortingPriority());
        assertNull(back.getHeaderDesc());
    }

    @Test
    void columnsWithoutHeaderComeFirst() {
        List<ColumnDTO> columns = new ArrayList<>(List.of(new ColumnDTO("b", "B"), new ColumnDTO("x", null), new ColumnDTO("a", "A")));
        // Ids b, x and a with headers B, null and A sort to x, a, b, so the null header goes
        // before any text. Two null headers compare as equal.
        Collections.sort(columns);
        assertEquals(List.of("x", "a", "b"), columns.stream().map(ColumnDTO::getId).toList());
        assertTrue(new ColumnDTO("y", null).compareTo(new ColumnDTO("z", null)) == 0);
    }
}
