-- A managed server reached through the SSH stand-in, for trying the IIS and Solaris plug-ins by hand (README,
-- "Managed systems over SSH"): server sample-remote-1 (910001) with its management address 127.0.0.1 and two routes
-- (its routing table 910001), the software product "Sample IIS Application" (910003), and the workflows of their
-- logical operations: Device.ExecuteCommand of the server runs the command over SSH at its management address
-- (FindServerManagementIpAddress, SSHExecuteCommand), IPSystem.ApplyRoutingTable writes and runs its Solaris routing
-- script (CreateRoutingScript), Software.Install and Software.Uninstall of the product install it into and uninstall
-- it from the site folder /tmp/iis-sample of a server (InstallApplication, UninstallApplication). Ids from 910001 on,
-- the deployment engine's objects' from 991001, above the keys that the deployment engine gives; the MERGEs make the
-- script repeatable. It applies the schema first, so it also runs on a new database.
RUNSCRIPT FROM 'classpath:/schema.sql';

MERGE INTO dcm_object (id, name, type_id) KEY (id) VALUES (910001, 'sample-remote-1', 5),
  (910002, 'sample-remote-1 management', 7), (910003, 'Sample IIS Application', 26);
MERGE INTO maintainable (id, in_maintenance) KEY (id) VALUES (910001, 'N');
MERGE INTO failable (id, failed) KEY (id) VALUES (910001, 'N'), (910002, 'N');
MERGE INTO server (server_id) KEY (server_id) VALUES (910001);
MERGE INTO network_interface (network_interface_id, system_id, ipaddress, managed) KEY (network_interface_id)
  VALUES (910002, 910001, '127.0.0.1', 'Y');
MERGE INTO software_product (software_product_id, version, package_path) KEY (software_product_id)
  VALUES (910003, '1.0', '/tmp/iis-sample');
DELETE FROM routing_info WHERE group_id = 910001;
INSERT INTO routing_info (group_id, ipaddress, netmask, gateway, is_default) VALUES
  (910001, '10.2.0.0', '255.255.0.0', '10.0.0.2', 'N'), (910001, '10.3.0.0', '255.255.255.0', '10.0.0.3', 'N');

MERGE INTO driver_type_de (driver_type_de_id, name, undoable_b, driver_java_class_name) KEY (driver_type_de_id) VALUES
  ('sample.FindServerManagementIpAddress', 'sample.FindServerManagementIpAddress', 'N',
    'com.quasavio.kanaha.de.javaplugin.datacentermodel.FindServerManagementIpAddress'),
  ('sample.SSHExecuteCommand', 'sample.SSHExecuteCommand', 'N', 'com.quasavio.kanaha.de.javaplugin.SSH.SSHExecuteCommand'),
  ('sample.InstallApplication', 'sample.InstallApplication', 'N',
    'com.quasavio.kanaha.de.javaplugin.software.IIS.InstallApplication'),
  ('sample.UninstallApplication', 'sample.UninstallApplication', 'N',
    'com.quasavio.kanaha.de.javaplugin.software.IIS.UninstallApplication'),
  ('sample.CreateRoutingScript', 'sample.CreateRoutingScript', 'N',
    'com.quasavio.kanaha.de.javaplugin.software.Solaris.CreateRoutingScript');
MERGE INTO command (command_id, command_type_id, name, approved_b, undoable_b, single_use_b) KEY (command_id) VALUES
  (991001, 1, 'Sample Find Management Address', 'Y', 'N', 'N'), (991002, 1, 'Sample SSH Command', 'Y', 'N', 'N'),
  (991003, 1, 'Sample Install IIS Application', 'Y', 'N', 'N'),
  (991004, 1, 'Sample Uninstall IIS Application', 'Y', 'N', 'N'),
  (991005, 1, 'Sample Solaris Routing Script', 'Y', 'N', 'N'),
  (991101, 2, 'Sample Execute Command', 'Y', 'N', 'N'), (991102, 2, 'Sample IIS Install', 'Y', 'N', 'N'),
  (991103, 2, 'Sample IIS Uninstall', 'Y', 'N', 'N'), (991104, 2, 'Sample Solaris Routes', 'Y', 'N', 'N');
MERGE INTO simple_command (simple_command_id, driver_type_de_id) KEY (simple_command_id) VALUES
  (991001, 'sample.FindServerManagementIpAddress'), (991002, 'sample.SSHExecuteCommand'),
  (991003, 'sample.InstallApplication'), (991004, 'sample.UninstallApplication'), (991005, 'sample.CreateRoutingScript');
MERGE INTO workflow (workflow_id, triggered_by_request_domain_id, initial_transition_id) KEY (workflow_id) VALUES
  (991101, 10303, 993001), (991102, 11202, 993011), (991103, 11205, 993021), (991104, 10602, 993031);
MERGE INTO command_variable_descriptor (command_variable_descriptor_id, command_id, variable_name, required_b,
  published_b, default_value, encrypted_b) KEY (command_variable_descriptor_id) VALUES
  (992001, 991001, 'Server ID', 'N', 'N', NULL, 'N'), (992002, 991001, 'Server IP Address', 'N', 'Y', NULL, 'N'),
  (992011, 991002, 'HostName', 'N', 'N', NULL, 'N'), (992012, 991002, 'StartDirectory', 'N', 'N', NULL, 'N'),
  (992013, 991002, 'CommandString', 'N', 'N', NULL, 'N'), (992014, 991002, 'Timeout', 'N', 'N', NULL, 'N'),
  (992015, 991002, 'Treat Timeout As', 'N', 'N', NULL, 'N'), (992016, 991002, 'ReturnResult', 'N', 'Y', NULL, 'N'),
  (992017, 991002, 'ReturnCode', 'N', 'Y', NULL, 'N'),
  (992021, 991003, 'Destination Device ID', 'N', 'N', NULL, 'N'),
  (992022, 991003, 'HostCredentialsKey', 'N', 'N', NULL, 'N'), (992023, 991003, 'Destination Path', 'N', 'N', NULL, 'N'),
  (992024, 991003, 'Package Name', 'N', 'N', NULL, 'N'), (992025, 991003, 'Install Command', 'N', 'N', NULL, 'N'),
  (992026, 991003, 'Config IIS Script Name', 'N', 'N', NULL, 'N'),
  (992031, 991004, 'Destination Device ID', 'N', 'N', NULL, 'N'),
  (992032, 991004, 'HostCredentialsKey', 'N', 'N', NULL, 'N'), (992033, 991004, 'Destination Path', 'N', 'N', NULL, 'N'),
  (992034, 991004, 'Unconfig IIS Script Name', 'N', 'N', NULL, 'N'),
  (992041, 991005, 'Server ID', 'N', 'N', NULL, 'N'),
  (992042, 991005, 'Destination Group of Servers ID', 'N', 'N', NULL, 'N'),
  (992043, 991005, 'RemoveExistingRoutes', 'N', 'N', NULL, 'N'),
  (992101, 991101, 'Device ID', 'Y', 'N', NULL, 'N'), (992102, 991101, 'Execute Command', 'Y', 'N', NULL, 'N'),
  (992103, 991101, 'Working Directory', 'N', 'N', NULL, 'N'), (992104, 991101, 'Credentials Key', 'N', 'N', NULL, 'N'),
  (992105, 991101, 'Timeout', 'N', 'N', NULL, 'N'), (992106, 991101, 'Treat Timeout As', 'N', 'N', NULL, 'N'),
  (992107, 991101, 'Server IP Address', 'N', 'N', NULL, 'N'), (992108, 991101, 'ReturnResult', 'N', 'Y', NULL, 'N'),
  (992109, 991101, 'ReturnCode', 'N', 'Y', NULL, 'N'),
  (992111, 991102, 'Software ID', 'Y', 'N', NULL, 'N'), (992112, 991102, 'Device ID', 'Y', 'N', NULL, 'N'),
  (992113, 991102, 'Credentials Key', 'N', 'N', 'default', 'N'),
  (992114, 991102, 'Site Folder', 'N', 'N', '/tmp/iis-sample', 'N'),
  (992115, 991102, 'Package Name', 'N', 'N', 'app-package.exe', 'N'),
  (992116, 991102, 'Install Command', 'N', 'N', '', 'N'),
  (992117, 991102, 'Config IIS Script Name', 'N', 'N', 'app-setup.vbs', 'N'),
  (992121, 991103, 'Software ID', 'Y', 'N', NULL, 'N'), (992122, 991103, 'Device ID', 'Y', 'N', NULL, 'N'),
  (992123, 991103, 'Credentials Key', 'N', 'N', 'default', 'N'),
  (992124, 991103, 'Site Folder', 'N', 'N', '/tmp/iis-sample', 'N'),
  (992125, 991103, 'Unconfig IIS Script Name', 'N', 'N', 'app-unsetup.vbs', 'N'),
  (992131, 991104, 'Device ID', 'Y', 'N', NULL, 'N'), (992132, 991104, 'Operating System ID', 'N', 'N', NULL, 'N'),
  (992133, 991104, 'Routing Table ID', 'Y', 'N', NULL, 'N'),
  (992134, 991104, 'Network Interface ID', 'N', 'N', NULL, 'N'),
  (992135, 991104, 'Remove Existing Routes', 'N', 'N', 'false', 'N');
MERGE INTO workflow_transition (transition_id, name, command_id, next_transition_id) KEY (transition_id) VALUES
  (993001, 'Find the address', 991001, 993002), (993002, 'Run the command', 991002, NULL),
  (993011, 'Install the application', 991003, NULL), (993021, 'Uninstall the application', 991004, NULL),
  (993031, 'Write and run the routing script', 991005, NULL);
MERGE INTO variable_map (variable_map_id, transition_id, stack_variable_descriptor_id, mapped_variable_descriptor_id,
  variable_map_type_id) KEY (variable_map_id) VALUES
  (994001, 993001, 992101, 992001, 5), (994002, 993001, 992107, 992002, 5),
  (994011, 993002, 992107, 992011, 5), (994012, 993002, 992103, 992012, 5), (994013, 993002, 992102, 992013, 5),
  (994014, 993002, 992105, 992014, 5), (994015, 993002, 992106, 992015, 5), (994016, 993002, 992108, 992016, 5),
  (994017, 993002, 992109, 992017, 5),
  (994021, 993011, 992112, 992021, 5), (994022, 993011, 992113, 992022, 5), (994023, 993011, 992114, 992023, 5),
  (994024, 993011, 992115, 992024, 5), (994025, 993011, 992116, 992025, 5), (994026, 993011, 992117, 992026, 5),
  (994031, 993021, 992122, 992031, 5), (994032, 993021, 992123, 992032, 5), (994033, 993021, 992124, 992033, 5),
  (994034, 993021, 992125, 992034, 5),
  (994041, 993031, 992131, 992041, 5), (994042, 993031, 992133, 992042, 5), (994043, 993031, 992135, 992043, 5);
MERGE INTO dcm_object_workflow (dcm_object_id, workflow_id) KEY (dcm_object_id, workflow_id) VALUES
  (910001, 991101), (910001, 991104), (910003, 991102), (910003, 991103);
