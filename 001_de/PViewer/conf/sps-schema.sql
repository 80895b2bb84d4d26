-- Tables of the SPS administration in the database of a local location (Access file, HSQLDB,
-- MariaDB, PostgreSQL). The program creates them itself only on SQL Server (SpsDAO.createTables,
-- MSPScript); against another database run this file once, in the database that MS Project saves
-- its projects in (table MSP_PROJECTS), to which it adds two columns.
alter table MSP_PROJECTS add APV_pgId int;
alter table MSP_PROJECTS add APV_pgVisible varchar(1);
create table APV_LOCATION (lId int PRIMARY KEY,lName varchar(255),lDSN varchar(255),lServer varchar(255),lDatabase varchar(255),lLogin varchar(255),lPassword varchar(255));
create table APV_PROJECT_GROUP (pgId int PRIMARY KEY,pgName varchar(255));
create table APV_PRIVILEGE (pId int PRIMARY KEY, ppgId int, pugId int, pAccess int, plId int,plGuid varchar(255));
create table APV_USER (uId int PRIMARY KEY,uLogin varchar(255),uName varchar(255));
create table APV_USER_BY_UGROUP ( ubguId int , ubgugId  int, PRIMARY KEY(ubguId,ubgugId));
create table APV_USER_GROUP (ugId int PRIMARY KEY,ugName varchar(255));
create table APV_SEQUENCER (sKey varchar(255) PRIMARY KEY,sMax int);
