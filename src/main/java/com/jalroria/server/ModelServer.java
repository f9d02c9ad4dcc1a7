/*
 * Contract for the server's registry of workstations and monitoring centers. It covers user
 * validation, a single view listener for each list that is pushed a fresh copy on every change,
 * and lookups by organisation, by host id, by socket text and by row index. It also covers
 * database writes for workstations, an in-memory log of centers, and Excel export. ModelServerImpl
 * is the implementation in this program.
 */
package com.jalroria.server;

import com.jalroria.View;
import com.jalroria.server.data.MonitorLog;
import com.jalroria.server.data.Workstation;
import com.jalroria.user.domObject.User;

import java.util.List;
import java.util.Map;

/**
 * 工作站与监控中心的登记和监控数据
 */
public interface ModelServer {

	boolean validate(User otherUser);

	boolean validateServer(User otherUser);

	boolean validateCenter(User otherUser);

	void addViewListener(View view);

	void addViewListenerCenter(View view);

	void fireModelChange();

	void fireModelChangeCenter();

	Map<String, List<Workstation>> get() throws Exception;

	List<Workstation> get(User whoReq) throws Exception;

	List<Workstation> get(String org) throws Exception;

	List<Workstation> getWorkstationsCurr(int showState);

	/**
	 * The index refers to the filtered list most recently built for the GUI, not to the full
	 * registry.
	 */
	Workstation getByIndex(int index);

	int getIndex(Workstation item);

	Workstation exists(String hostId);

	String getWksName(String mac);

	Workstation getWks(String skt);

	void insert(Workstation item) throws Exception;

	void update(Workstation item) throws Exception;

	void delete(Workstation item) throws Exception;

	List<MonitorLog> getCenter(String org) throws Exception;

	List<MonitorLog> getCenter(User whoReq) throws Exception;

	MonitorLog existsCenter(String hostId);

	void insert(MonitorLog item) throws Exception;

	void processExportWorkstation(String path) throws Exception;

	void processExportCenter(String path) throws Exception;
}
