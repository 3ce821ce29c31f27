DROP ALL OBJECTS;

CREATE ALIAS TO_NUMBER FOR "java.lang.Long.parseLong(java.lang.String)";

CREATE SEQUENCE hibernate_sequence START WITH 1000;

CREATE TABLE tm_department (
  dept_id NUMBER(19) PRIMARY KEY,
  dept_code VARCHAR2(30) NOT NULL UNIQUE,
  dept_name VARCHAR2(100),
  parent_dept_code VARCHAR2(30),
  delete_flg CHAR(1) DEFAULT '0' NOT NULL
);

CREATE TABLE tm_employee (
  emp_id NUMBER(19) PRIMARY KEY,
  emp_code VARCHAR2(30),
  emp_name VARCHAR2(100),
  emp_email VARCHAR2(100),
  emp_duty_name VARCHAR2(100),
  emp_officephone VARCHAR2(30),
  dept_code VARCHAR2(30),
  dept_id NUMBER(19),
  valid_flg NUMBER(1)
);

CREATE TABLE ts_user (
  user_id NUMBER(19) PRIMARY KEY,
  username VARCHAR2(100) NOT NULL UNIQUE,
  password VARCHAR2(64),
  type_code VARCHAR2(10),
  data_right_flg NUMBER(19),
  used_tm DATE,
  unused_tm DATE,
  status VARCHAR2(20),
  modified_tm DATE,
  pwd_modified_tm DATE,
  emp_id NUMBER(19),
  dept_id NUMBER(19)
);

CREATE TABLE ts_role (
  role_id NUMBER(19) PRIMARY KEY,
  role_name VARCHAR2(100) NOT NULL,
  description VARCHAR2(400)
);

CREATE TABLE ts_module (
  module_id NUMBER(19) PRIMARY KEY,
  parent_id NUMBER(19),
  module_code VARCHAR2(100) NOT NULL,
  module_name VARCHAR2(100),
  description VARCHAR2(400),
  icon VARCHAR2(200),
  action VARCHAR2(200),
  sort NUMBER(10),
  type_flag NUMBER(10),
  apply_type_flag NUMBER(10),
  help_url VARCHAR2(200)
);

CREATE TABLE ts_role_module (
  role_id NUMBER(19) NOT NULL,
  module_id NUMBER(19) NOT NULL,
  create_tm DATE,
  create_emp VARCHAR2(100),
  update_emp VARCHAR2(100),
  update_tm DATE
);

CREATE TABLE ts_user_role (
  role_id NUMBER(19) NOT NULL,
  user_id NUMBER(19) NOT NULL
);

CREATE TABLE ts_user_dept (
  user_id NUMBER(19) NOT NULL,
  dept_id NUMBER(19) NOT NULL,
  inherited_flg NUMBER(1)
);

CREATE TABLE ts_accredit_user (
  accredit_id NUMBER(19) PRIMARY KEY,
  user_id NUMBER(19) NOT NULL,
  operater_id NUMBER(19),
  operate_tm DATE,
  used_tm DATE,
  type_code VARCHAR2(10)
);

CREATE TABLE ts_accredit_role (
  role_id NUMBER(19) NOT NULL,
  user_id NUMBER(19) NOT NULL
);

CREATE TABLE ts_accredit_dept (
  dept_id NUMBER(19) NOT NULL,
  user_id NUMBER(19) NOT NULL
);

CREATE TABLE ts_user_log (
  log_id NUMBER(19) PRIMARY KEY,
  log_tm DATE,
  username VARCHAR2(100),
  log_type NUMBER(5),
  operation_type NUMBER(5),
  operation_result NUMBER(5),
  ip_address VARCHAR2(120),
  target_id NUMBER(19),
  target_desc VARCHAR2(900),
  content VARCHAR2(900)
);
