-- Tables and first settings of the SPS administration in the database of a local location (Access
-- file, HSQLDB, MariaDB, PostgreSQL): what SPSHandler.createTables makes, whose SQL only SQL Server
-- parses. Run this file once, in the database that MS Project saves its projects in (table
-- MSP_PROJECTS), to which it adds two columns.
alter table MSP_PROJECTS add APV_pgId int;
alter table MSP_PROJECTS add APV_pgVisible varchar(1);
create table APV_LOCATION (lId int PRIMARY KEY,lName varchar(255),lDSN varchar(255),lServer varchar(255),lDatabase varchar(255),lLogin varchar(255),lPassword varchar(255));
create table APV_PROJECT_GROUP (pgId int PRIMARY KEY,pgName varchar(255));
create table APV_PRIVILEGE (pId int PRIMARY KEY, ppgId int, pugId int, pAccess int, plId int,plGuid varchar(255));
create table APV_USER (uId int PRIMARY KEY,uLogin varchar(255),uName varchar(255));
create table APV_USER_BY_UGROUP ( ubguId int , ubgugId  int, PRIMARY KEY(ubguId,ubgugId));
create table APV_USER_GROUP (ugId int PRIMARY KEY,ugName varchar(255));
create table APV_SEQUENCER (sKey varchar(255) PRIMARY KEY,sMax int);
create table APV_FIELDS (fName varchar(50),fSelectedField integer);
create table APV_REPORT (rId varchar(32), rProjectId integer,rTaskId integer,rResourceId integer,rAssigmentId integer,rProjectName varchar(255),rTaskName varchar(255),rResourceName varchar(255),rPercentComplete integer);
create table APV_REPORT_ENTRY (rerId varchar(32), reDate varchar(10),reWork integer,reComment varchar(255));
create table APV_OPTIONS (oKey varchar(255),oValue varchar(255));
-- the administrator's first password (Apv1!, as SHA-1 in hex) and the database's GUID, which the
-- privileges name. SPSHandler draws a GUID at random for each database, so give each one its own
insert into APV_OPTIONS values('ADMIN_LOGIN','BD2E70E3A290F42E7AC9B874CBB7455983041B62');
insert into APV_OPTIONS values('SPS_GUID','C0CAC5F3C042DE216494FC4CB941813CFA0AB5082322FE2EF54151A002705A10');
