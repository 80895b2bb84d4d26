/*
 * Converts an MPXJ Table and its Columns into the application's WepTable and WepColumn objects.
 * getWepTableFromTable goes through the columns in order and calls getWepColumnFromColumn for each
 * one, passing a running zero-based index as the column number.
 */
package de.belreto.pow.loader.msp.dao;

import de.belreto.pow.configuration.model.Alignment;
import de.belreto.pow.configuration.model.Field;
import de.belreto.pow.configuration.model.Format;
import de.belreto.pow.configuration.model.WepColumn;
import de.belreto.pow.configuration.model.WepTable;

import java.util.Iterator;

import net.sf.mpxj.Column;
import net.sf.mpxj.Table;

public class Translator
{
    
    public static WepColumn getWepColumnFromColumn(int count, Column column)
    {
        WepColumn wepColumn = new WepColumn();
        wepColumn.setTitel(column.getTitle());
        wepColumn.setAlignment(Alignment.getAlignmentFromMppAlignment(column.getAlignData()));
        wepColumn.setFormat(new Format());
        // The MPXJ width is multiplied by 1.6, so a width of 10 becomes 16.0.
        wepColumn.setWidth(column.getWidth()*1.6);
        // The key is set only when the column has a field type, so a column without one has no
        // key.
        if (column.getFieldType() != null)
        {
            wepColumn.setKey(Field.getField(column.getFieldType().getValue())) ;
        }
        wepColumn.setNumber(count);
        return wepColumn;
    }
    
    public static WepTable getWepTableFromTable(Table table)
    {
        WepTable wepTable = new WepTable();
        wepTable.setName(table.getName());
        int count = 0; 
        Iterator iterator = table.getColumns().iterator();
        while (iterator.hasNext())
        {
            Column column = (Column) iterator.next();
            wepTable.addColumn(getWepColumnFromColumn(count++,column));
            // Writes each column title to standard output as it is converted.
            System.out.println("Column: " + column.getTitle()); 
        }
        return wepTable;
    }
    

}
