-- Departments: 100 Head Office > 110 North (> 111 Beijing, 112 Tianjin), 120 South (> 121 Shenzhen)
INSERT INTO tm_department VALUES (1, '100', 'Head Office', NULL, '0');
INSERT INTO tm_department VALUES (2, '110', 'North Region', '100', '0');
INSERT INTO tm_department VALUES (3, '111', 'Beijing Branch', '110', '0');
INSERT INTO tm_department VALUES (4, '112', 'Tianjin Branch', '110', '0');
INSERT INTO tm_department VALUES (5, '120', 'South Region', '100', '0');
INSERT INTO tm_department VALUES (6, '121', 'Shenzhen Branch', '120', '0');

-- Employees; carol has no user yet, dave is no longer valid
INSERT INTO tm_employee VALUES (1, 'admin', 'Administrator', 'admin@example.com', 'Administrator', '010-1000', '100', 1, 1);
INSERT INTO tm_employee VALUES (2, 'manager', 'Mary Manager', 'mary@example.com', 'Manager', '010-2000', '110', 2, 1);
INSERT INTO tm_employee VALUES (3, 'clerk', 'Colin Clerk', 'colin@example.com', 'Clerk', '010-3000', '111', 3, 1);
INSERT INTO tm_employee VALUES (4, 'alice', 'Alice Wang', 'alice@example.com', 'Sales', '0755-4000', '121', 6, 1);
INSERT INTO tm_employee VALUES (5, 'bob', 'Bob Li', 'bob@example.com', 'Sales', '010-5000', '111', 3, 1);
INSERT INTO tm_employee VALUES (6, 'E006', 'Carol Zhang', 'carol@example.com', 'Sales', '0755-6000', '120', 5, 1);
INSERT INTO tm_employee VALUES (7, 'E007', 'Dave Chen', 'dave@example.com', 'Sales', '0755-7000', '120', 5, 0);

-- Users: password = MD5(username + plain password); admin/admin, the others 123456
INSERT INTO ts_user VALUES (1, 'admin', 'f6fdffe48c908deb0f4c3bd36c032e72', '0', 1, NULL, NULL, 'root', NULL, NULL, 1, 1);
INSERT INTO ts_user VALUES (2, 'manager', 'f329423e5500e909a6bb7bd631550f7e', '0', 1, NULL, NULL, 'enable', NULL, NULL, 2, 2);
INSERT INTO ts_user VALUES (3, 'clerk', '4674f3bf21a8de050adebf7c22df5fa1', '0', 1, NULL, NULL, 'enable', NULL, NULL, 3, 3);
INSERT INTO ts_user VALUES (4, 'alice', '17af417cfd681bfeef15794e477b0d93', '0', 0, NULL, NULL, 'enable', NULL, NULL, 4, 6);
INSERT INTO ts_user VALUES (5, 'bob', 'cd780d2cf8b7247cc50404d314a84743', '0', 0, NULL, NULL, 'enable', NULL, NULL, 5, 3);

INSERT INTO ts_role VALUES (1, 'System Admin', 'Everything');
INSERT INTO ts_role VALUES (2, 'User Manager', 'Users and accredits');
INSERT INTO ts_role VALUES (3, 'Viewer', 'Read only');
INSERT INTO ts_role VALUES (4, 'Auditor', 'Reads the user log');

-- Modules: the root module's code is the application name (application.name)
INSERT INTO ts_module VALUES (1, NULL, 'AUTH', 'Authorization', NULL, NULL, NULL, 1, 2, 1, NULL);
INSERT INTO ts_module VALUES (2, 1, 'AUTH_USER', 'User Management', NULL, NULL, 'authorization/user_userListByPage', 1, 4, 1, NULL);
INSERT INTO ts_module VALUES (3, 1, 'AUTH_ROLE', 'Role Management', NULL, NULL, 'authorization/role_roleList', 2, 4, 1, NULL);
INSERT INTO ts_module VALUES (4, 1, 'AUTH_ACCREDIT', 'Accredit Management', NULL, NULL, 'authorization/accredit_userList', 3, 4, 1, NULL);
INSERT INTO ts_module VALUES (5, 2, 'AUTH_USER_ADD', 'Add User', NULL, NULL, 'authorization/user_saveUser', 1, 7, 1, NULL);
INSERT INTO ts_module VALUES (6, 3, 'AUTH_ROLE_EDIT', 'Edit Role', NULL, NULL, 'authorization/role_updateRole', 1, 7, 1, NULL);

INSERT INTO ts_role_module (role_id, module_id, create_tm, create_emp) VALUES (1, 1, SYSDATE, 'admin');
INSERT INTO ts_role_module (role_id, module_id, create_tm, create_emp) VALUES (1, 2, SYSDATE, 'admin');
INSERT INTO ts_role_module (role_id, module_id, create_tm, create_emp) VALUES (1, 3, SYSDATE, 'admin');
INSERT INTO ts_role_module (role_id, module_id, create_tm, create_emp) VALUES (1, 4, SYSDATE, 'admin');
INSERT INTO ts_role_module (role_id, module_id, create_tm, create_emp) VALUES (1, 5, SYSDATE, 'admin');
INSERT INTO ts_role_module (role_id, module_id, create_tm, create_emp) VALUES (1, 6, SYSDATE, 'admin');
INSERT INTO ts_role_module (role_id, module_id, create_tm, create_emp) VALUES (2, 1, SYSDATE, 'admin');
INSERT INTO ts_role_module (role_id, module_id, create_tm, create_emp) VALUES (2, 2, SYSDATE, 'admin');
INSERT INTO ts_role_module (role_id, module_id, create_tm, create_emp) VALUES (2, 5, SYSDATE, 'admin');
INSERT INTO ts_role_module (role_id, module_id, create_tm, create_emp) VALUES (3, 1, SYSDATE, 'admin');

INSERT INTO ts_user_role VALUES (1, 1);
INSERT INTO ts_user_role VALUES (2, 2);
INSERT INTO ts_user_role VALUES (3, 3);
INSERT INTO ts_user_role VALUES (3, 4);

INSERT INTO ts_user_dept VALUES (2, 2, 1);
INSERT INTO ts_user_dept VALUES (2, 3, 1);
INSERT INTO ts_user_dept VALUES (2, 4, 1);
INSERT INTO ts_user_dept VALUES (3, 3, 0);
INSERT INTO ts_user_dept VALUES (4, 6, 0);

-- manager is an accredited sub-manager (type "0"), clerk an accredited user (type "1")
INSERT INTO ts_accredit_user VALUES (1, 2, 1, SYSDATE, DATE '2300-01-01', '0');
INSERT INTO ts_accredit_user VALUES (2, 3, 1, SYSDATE, DATE '2300-01-01', '1');

INSERT INTO ts_accredit_role VALUES (2, 2);
INSERT INTO ts_accredit_role VALUES (3, 2);
INSERT INTO ts_accredit_role VALUES (3, 3);
INSERT INTO ts_accredit_role VALUES (4, 3);

INSERT INTO ts_accredit_dept VALUES (2, 2);
INSERT INTO ts_accredit_dept VALUES (3, 2);
INSERT INTO ts_accredit_dept VALUES (4, 2);
INSERT INTO ts_accredit_dept VALUES (3, 3);
