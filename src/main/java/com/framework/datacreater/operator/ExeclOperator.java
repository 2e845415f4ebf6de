/*
 * Turns a spreadsheet into a list of beans, one per data row, keyed by the header row's cell
 * texts. CreateExcel.readExcel supplies the sheet as text with rows separated by CRLF and cells by
 * tabs, and readData splits that text back into rows and cells.
 */
package com.framework.datacreater.operator;

import com.framework.datacreater.DataFactory;
import com.framework.util.CreateExcel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.LazyDynaBean;

public class ExeclOperator implements DataFactory {
    @Override
    public List<LazyDynaBean> readData(String excelPath) {
        List<LazyDynaBean> ret = new ArrayList<LazyDynaBean>();
        // A null, empty or non-file path gives an empty list, not an error.
        if(excelPath == null || excelPath.length() == 0)
            return ret;
        File excelFile = new File(excelPath);
        if(!excelFile.isFile())
            return ret;
        String content = CreateExcel.readExcel(excelFile);
        String[] contentRowA = content.split("\r\n");
        String[] columnA = null;
        String[] contentColumnA = null;
        String contentRow = null;
        LazyDynaBean bean = null;
        int celllength = 0;
        for(int i = 0; i < contentRowA.length; i++){
            contentRow = contentRowA[i];
            if(i != 0){
                bean = new LazyDynaBean();
                contentColumnA = contentRow.split("\t");
                // Only as many cells as the shorter of header and row are copied. With header
                // a,b,c and row "1\t2", a=1 and b=2 are set and c stays unset; extra row cells are
                // dropped.
                if(contentColumnA.length > columnA.length){
                    celllength = columnA.length;
                }else{
                    celllength = contentColumnA.length;
                }
                for(int j = 0; j < celllength; j++){
                    bean.set(columnA[j], contentColumnA[j]);
                }
                ret.add(bean);
            }else{
                // Row 0 is always the header, so columnA is set before any data row reads it.
                columnA = contentRow.split("\t");
            }
        }
        return ret;
    }
}
