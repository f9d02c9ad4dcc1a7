-- Schema of a workstation's local database and of the remote-management server's database.
-- MariaDB/MySQL, started with lower_case_table_names=1 (the code spells tables in mixed case) and MyISAM as the
-- default engine for the tables the code creates itself; these tables are InnoDB, which reads rows in key order.

-- ---- controllers, groups, logs (workstation) ----
create table if not exists TemConSet (
	TemConAddr1 varchar(50), TemConAddr2 varchar(50), TemConAddr3 varchar(50), SetAddr varchar(50),
	TemConAddrCode int not null, TemConName smallint not null, Powers smallint, Size float,
	Workstation varchar(50) not null default '0',
	primary key (TemConAddrCode, TemConName, Workstation)) engine=InnoDB;
create table if not exists TemConSetGroup (GroupName varchar(50) primary key, brief varchar(200)) engine=InnoDB;
create table if not exists TemConSetInGroup (GroupName varchar(50), TemConAddrCode int, TemConName int,
	primary key (GroupName, TemConAddrCode, TemConName)) engine=InnoDB;
create table if not exists TemConLog (no int auto_increment primary key, TemConAddrCode int, TemConName int,
	Directive varchar(50), directiveResult tinyint, directiveTime datetime, userName varchar(50)) engine=InnoDB;
create table if not exists temTable (TemConAddr int, TemConName int, Temperature0 float, Temperature1 float,
	Temperature2 float, data4 int, data5 int, data6 int, data7 int, B4Time datetime,
	primary key (TemConAddr, TemConName, B4Time)) engine=InnoDB;
create table if not exists payment (TemConAddr int primary key, Date date, payedDue float, payed float,
	notpayed float, state tinyint) engine=InnoDB;
create table if not exists refTemp (no int primary key, temfloorL float, temfloorH float, temRoomL float, temRoomH float) engine=InnoDB;
create table if not exists pricedefinition (Num int primary key, Type int, fromHour int, fromMinute int,
	toHour int, toMinute int, Day int, Price float) engine=InnoDB;
create table if not exists MoneyStatistics (TemConAddr int, TemConName int, Date date, Money0 float, Money1 float,
	Money2 float, TimeLong0 int, TimeLong1 int, TimeLong2 int, total float,
	primary key (TemConAddr, TemConName, Date)) engine=InnoDB;
create table if not exists plantask (ptNo int auto_increment primary key, ptTemConAddrCode int, ptTemConName int,
	ptType int, ptMode int, ptUserName varchar(50), ptTime varchar(50), ptState varchar(50)) engine=InnoDB;
create table if not exists PlanTaskLog (ptlNo int auto_increment primary key, ptlTemConAddrCode int,
	ptlTemConName int, ptlType tinyint, ptlResult tinyint, ptlUserName varchar(50), ptlTime datetime) engine=InnoDB;
create table if not exists datagathertime (hour int, min int, primary key (hour, min)) engine=InnoDB;
create table if not exists ElectricityMeasure (addrCode int, emAddr varchar(50), emSet varchar(50), total float,
	measure1 float, measure2 float, measure3 float, emDate datetime, primary key (addrCode, emDate)) engine=InnoDB;
create table if not exists UserOperateLog (uolNo int auto_increment primary key, uolNotesTime datetime,
	uolIncident varchar(100), uolUserName varchar(50), uolResult int, uolComment varchar(200) null) engine=InnoDB;

-- ---- remote management (server) ----
create table if not exists Customer (CustId varchar(50) primary key, CustType varchar(50), CustName varchar(100),
	CustAddr varchar(200), CustTel varchar(50), CustQQ varchar(50), CustEmail varchar(100), CustMobile varchar(50),
	CustEmployee varchar(50), T1 varchar(100), T2 varchar(100), T3 varchar(100)) engine=InnoDB;
create table if not exists Engineering (EngId varchar(50) primary key, EngName varchar(100), EngAddr varchar(200),
	EngLinkMan varchar(50), EngCustId varchar(50), T1 varchar(100)) engine=InnoDB;
create table if not exists wksRegInfo (t1 int auto_increment primary key, mac varchar(50), machineCode varchar(100),
	date varchar(50), nodeNumber varchar(50), useNumber varchar(50), registerCode varchar(100), mode varchar(10),
	user varchar(50), dateOp varchar(50), t2 varchar(100), t3 varchar(100)) engine=InnoDB;
-- the server's registry of workstations (server.ModelServerImpl); tem<postCode> and pay<postCode> are created by the code
create table if not exists Workstation (postCode varchar(20) primary key, mac varchar(50), province varchar(50),
	city varchar(50), addr varchar(200), t1 varchar(100), t3 varchar(100), net tinyint default 1) engine=InnoDB;

-- ---- users, groups and privileges (both) ----
create table if not exists UserInfo (name varchar(50) primary key, password varchar(50), type smallint default 0,
	state tinyint default 0, t1 varchar(100), t2 varchar(100)) engine=InnoDB;
create table if not exists UserGroup (GroupName varchar(50) primary key, brief varchar(200)) engine=InnoDB;
create table if not exists UserInGroup (userName varchar(50), GroupName varchar(50), primary key (userName, GroupName)) engine=InnoDB;
create table if not exists Privilege (name varchar(50) primary key, brief varchar(200)) engine=InnoDB;
create table if not exists GroupPrivilege (GroupName varchar(50), privilegeName varchar(50),
	primary key (GroupName, privilegeName)) engine=InnoDB;

insert ignore into Privilege (name, brief) values
	('SuperPrivilege', '超级权限'), ('SystemSetPrivilege', '系统设置'), ('ClientOp', '工作站操作'),
	('ServerOp', '服务器操作'), ('ServerView', '服务器查看'), ('LogPrivilege', '日志管理'),
	('TCSetPrivilege', '温控器设置'), ('TCInquiryPrivilege', '温控器查询'), ('PlanTaskPrivilege', '计划任务'),
	('OutputTimePrivilege', '数据采集时间'), ('ComputeFeePrivilege', '计费'), ('DBBackupPrivilege', '数据库备份'),
	('DBRestorePrivilege', '数据库恢复');
insert ignore into UserGroup (GroupName, brief) values ('管理员', '拥有全部权限');
insert ignore into GroupPrivilege (GroupName, privilegeName) select '管理员', name from Privilege;
insert ignore into UserInfo (name, password, type, state) values ('admin', 'admin', 0, 0);
insert ignore into UserInGroup (userName, GroupName) values ('admin', '管理员');
