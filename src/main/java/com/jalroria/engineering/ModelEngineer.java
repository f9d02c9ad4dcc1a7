/*
 * Contract shared by the database-backed and network-backed engineering models. It covers record
 * CRUD, a query result cache that setDirty can invalidate, lookups by position or by record, view
 * notification and Excel export.
 */
package com.jalroria.engineering;

import com.jalroria.View;
import com.jalroria.engineering.ORM.EngineerInfo;

import java.util.List;

public interface ModelEngineer
{

    void insert(EngineerInfo ei) throws Exception;

    void delete(EngineerInfo ei) throws Exception;

    void update(EngineerInfo ei) throws Exception;

    List<EngineerInfo> get() throws Exception;

    public List<EngineerInfo> get(String cond) throws Exception;

    public EngineerInfo getByIndex(int index);

    public int get(EngineerInfo ei);

    public int getSize();

    public void addViewListener(View view);

    public void setDirty(boolean dirty);

    public void exportExcel(String excelPath) throws Exception;

    public boolean validEngineerring(String engName) throws Exception;

}
