-- Managed servers reached through the SSH stand-in, for trying the IIS, Solaris and Linux plug-ins by hand (README,
-- "Managed systems over SSH"): server sample-remote-1 (910001) with its management address 127.0.0.1 and two routes
-- (its routing table 910001), the software product "Sample IIS Application" (910003), and the workflows of their
-- logical operations: Device.ExecuteCommand of the server runs the command over SSH at its management address
-- (FindServerManagementIpAddress, SSHExecuteCommand), IPSystem.ApplyRoutingTable writes and runs its Solaris routing
-- script (CreateRoutingScript), Software.Install and Software.Uninstall of the product install it into and uninstall
-- it from the site folder /tmp/iis-sample of a server (InstallApplication, UninstallApplication); sample-linux-1
-- (below) for the Linux plug-ins. Ids from 910001 on, the deployment engine's objects' from 991001, above the keys
-- that the deployment engine gives; the MERGEs make the script repeatable. It applies the schema first, so it also
-- runs on a new database.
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

-- sample-linux-1 (910004), a Red Hat server, for the Linux plug-ins: management address 127.0.0.1, an SSH host
-- access point (910006, its default one to execute commands and transfer files) and an SSH client one (910007), each
-- with the RSA credentials "default" of thinkcontrol, a route in its routing table 910004 and the subnetwork 910008 of
-- a new interface. It is also the deployment engine's server (the property LocalServer): the copies start from it.
-- sample-linux-2 (910009) is reached alike (management interface 910010, access points 910011 and 910012), to copy
-- a file from it to the engine's server.
MERGE INTO dcm_object (id, name, type_id) KEY (id) VALUES (910004, 'sample-linux-1', 5),
  (910005, 'sample-linux-1 management', 7), (910006, 'SSH host', 23), (910007, 'SSH client', 23),
  (910008, 'Sample Linux Subnetwork', 8), (910009, 'sample-linux-2', 5), (910010, 'sample-linux-2 management', 7),
  (910011, 'SSH host', 23), (910012, 'SSH client', 23);
MERGE INTO maintainable (id, in_maintenance) KEY (id) VALUES (910004, 'N'), (910009, 'N');
MERGE INTO failable (id, failed) KEY (id) VALUES (910004, 'N'), (910005, 'N'), (910009, 'N'), (910010, 'N');
MERGE INTO server (server_id) KEY (server_id) VALUES (910004), (910009);
MERGE INTO network_interface (network_interface_id, system_id, ipaddress, managed) KEY (network_interface_id)
  VALUES (910005, 910004, '127.0.0.1', 'Y'), (910010, 910009, '127.0.0.1', 'Y');
MERGE INTO subnetwork (subnet_id, ipaddress, netmask) KEY (subnet_id) VALUES (910008, '10.4.0.0', '255.255.255.0');
MERGE INTO protocol_end_point (protocol_end_point_id, managed_system_id, app_protocol_id, port, host, authentication)
  KEY (protocol_end_point_id) VALUES (910006, 910004, 2, 2222, 'Y', 'Y'), (910007, 910004, 2, 2222, 'N', 'Y'),
  (910011, 910009, 2, 2222, 'Y', 'Y'), (910012, 910009, 2, 2222, 'N', 'Y');
DELETE FROM default_protocol_end_point WHERE managed_system_id IN (910004, 910009);
INSERT INTO default_protocol_end_point VALUES (910004, 1, 910006), (910004, 2, 910006), (910009, 1, 910011),
  (910009, 2, 910011);
DELETE FROM rsa_credentials WHERE rsa_credentials_id IN
  (SELECT user_credentials_id FROM user_credentials WHERE protocol_end_point_id IN (910006, 910007, 910011, 910012));
DELETE FROM password_credentials WHERE password_credentials_id IN
  (SELECT user_credentials_id FROM user_credentials WHERE protocol_end_point_id = 910006);
DELETE FROM user_credentials WHERE protocol_end_point_id IN (910006, 910007, 910011, 910012);
INSERT INTO user_credentials (protocol_end_point_id, credentials_type_id, search_key) VALUES (910006, 2, 'default'),
  (910007, 2, 'default'), (910011, 2, 'default'), (910012, 2, 'default');
INSERT INTO rsa_credentials (rsa_credentials_id, username) SELECT user_credentials_id, 'thinkcontrol'
  FROM user_credentials WHERE protocol_end_point_id IN (910006, 910007, 910011, 910012);
DELETE FROM routing_info WHERE group_id = 910004;
INSERT INTO routing_info (group_id, ipaddress, netmask, gateway, is_default) VALUES
  (910004, '10.5.0.0', '255.255.0.0', '10.4.0.1', 'N');
MERGE INTO dcm_property (dcm_object_id, component_id, property_key, property_value)
  KEY (dcm_object_id, component_id, property_key) VALUES (0, 1, 'LocalServer', 'sample-linux-1');

-- its workflows: Device.ExecuteCommand and Device.CopyFile over its access points (FindServerManagementIpAddress,
-- FindDefaultSAP, GetSapCredentials, SSHExecuteCommandRsa; MatchFileTransferSaps, SCPSap), also sample-linux-2's,
-- IPSystem.ApplyRoutingTable and IPSystem.AddIPAddress by the Linux plug-ins (ApplyRoutingTableWithCredentials,
-- AddNetworkInterfaceWithCredentials) with the credentials "default", and ServiceAccessPoint.RemoveRSACredentials of
-- its SSH host access point (RemoveRSACredentials)
MERGE INTO driver_type_de (driver_type_de_id, name, undoable_b, driver_java_class_name) KEY (driver_type_de_id) VALUES
  ('sample.FindDefaultSAP', 'sample.FindDefaultSAP', 'N',
    'com.quasavio.kanaha.de.javaplugin.datacentermodel.FindDefaultSAP'),
  ('sample.GetSapCredentials', 'sample.GetSapCredentials', 'N', 'com.quasavio.kanaha.de.javaplugin.sap.GetSapCredentials'),
  ('sample.SSHExecuteCommandRsa', 'sample.SSHExecuteCommandRsa', 'N',
    'com.quasavio.kanaha.de.javaplugin.SSH.SSHExecuteCommandRsa'),
  ('sample.MatchFileTransferSaps', 'sample.MatchFileTransferSaps', 'N',
    'com.quasavio.kanaha.de.javaplugin.sap.MatchFileTransferSaps'),
  ('sample.SCPSap', 'sample.SCPSap', 'N', 'com.quasavio.kanaha.de.javaplugin.sap.SCPSap'),
  ('sample.ApplyRoutingTableWithCredentials', 'sample.ApplyRoutingTableWithCredentials', 'N',
    'com.quasavio.kanaha.de.javaplugin.software.Linux.ApplyRoutingTableWithCredentials'),
  ('sample.AddNetworkInterfaceWithCredentials', 'sample.AddNetworkInterfaceWithCredentials', 'N',
    'com.quasavio.kanaha.de.javaplugin.software.Linux.AddNetworkInterfaceWithCredentials'),
  ('sample.RemoveRSACredentials', 'sample.RemoveRSACredentials', 'N',
    'com.quasavio.kanaha.de.javaplugin.sap.RemoveRSACredentials');
MERGE INTO command (command_id, command_type_id, name, approved_b, undoable_b, single_use_b) KEY (command_id) VALUES
  (991006, 1, 'Sample Match File Transfer SAPs', 'Y', 'N', 'N'), (991007, 1, 'Sample SCP', 'Y', 'N', 'N'),
  (991008, 1, 'Sample Linux Routing Table', 'Y', 'N', 'N'), (991009, 1, 'Sample Linux Interface', 'Y', 'N', 'N'),
  (991010, 1, 'Sample Find Default SAP', 'Y', 'N', 'N'), (991011, 1, 'Sample SAP Credentials', 'Y', 'N', 'N'),
  (991012, 1, 'Sample SSH Command With Credentials', 'Y', 'N', 'N'), (991108, 2, 'Sample SAP Command', 'Y', 'N', 'N'),
  (991105, 2, 'Sample Copy File', 'Y', 'N', 'N'), (991106, 2, 'Sample Linux Routes', 'Y', 'N', 'N'),
  (991107, 2, 'Sample Linux Add IP Address', 'Y', 'N', 'N'), (991013, 1, 'Sample Remove RSA Keys', 'Y', 'N', 'N'),
  (991109, 2, 'Sample Remove RSA Credentials', 'Y', 'N', 'N');
MERGE INTO simple_command (simple_command_id, driver_type_de_id) KEY (simple_command_id) VALUES
  (991006, 'sample.MatchFileTransferSaps'), (991007, 'sample.SCPSap'),
  (991008, 'sample.ApplyRoutingTableWithCredentials'), (991009, 'sample.AddNetworkInterfaceWithCredentials'),
  (991010, 'sample.FindDefaultSAP'), (991011, 'sample.GetSapCredentials'), (991012, 'sample.SSHExecuteCommandRsa'),
  (991013, 'sample.RemoveRSACredentials');
MERGE INTO workflow (workflow_id, triggered_by_request_domain_id, initial_transition_id) KEY (workflow_id) VALUES
  (991108, 10303, 993071), (991105, 10301, 993041), (991106, 10602, 993051), (991107, 10601, 993061),
  (991109, 11109, 993081);
MERGE INTO command_variable_descriptor (command_variable_descriptor_id, command_id, variable_name, required_b,
  published_b, default_value, encrypted_b) KEY (command_variable_descriptor_id) VALUES
  (992091, 991010, 'Device ID', 'N', 'N', NULL, 'N'), (992092, 991010, 'Operation Type', 'N', 'N', NULL, 'N'),
  (992093, 991010, 'SAP ID', 'N', 'Y', NULL, 'N'), (992094, 991011, 'SAP ID', 'N', 'N', NULL, 'N'),
  (992095, 991011, 'Credentials Key', 'N', 'N', NULL, 'N'), (992096, 991011, 'Credentials ID', 'N', 'Y', NULL, 'N'),
  (992181, 991012, 'HostName', 'N', 'N', NULL, 'N'), (992182, 991012, 'StartDirectory', 'N', 'N', NULL, 'N'),
  (992183, 991012, 'CommandString', 'N', 'N', NULL, 'N'), (992184, 991012, 'RsaCredentialsID', 'N', 'N', NULL, 'N'),
  (992185, 991012, 'Timeout', 'N', 'N', NULL, 'N'), (992186, 991012, 'Treat Timeout As', 'N', 'N', NULL, 'N'),
  (992187, 991012, 'ReturnResult', 'N', 'Y', NULL, 'N'), (992188, 991012, 'ReturnErrorString', 'N', 'Y', NULL, 'N'),
  (992189, 991012, 'ReturnCode', 'N', 'Y', NULL, 'N'),
  (992191, 991108, 'Device ID', 'Y', 'N', NULL, 'N'), (992192, 991108, 'Execute Command', 'Y', 'N', NULL, 'N'),
  (992193, 991108, 'Working Directory', 'N', 'N', NULL, 'N'), (992194, 991108, 'Credentials Key', 'N', 'N', NULL, 'N'),
  (992195, 991108, 'Timeout', 'N', 'N', NULL, 'N'), (992196, 991108, 'Treat Timeout As', 'N', 'N', NULL, 'N'),
  (992197, 991108, 'Server IP Address', 'N', 'N', NULL, 'N'),
  (992198, 991108, 'Operation Type', 'N', 'N', 'execute-command', 'N'), (992199, 991108, 'SAP ID', 'N', 'N', NULL, 'N'),
  (992200, 991108, 'Credentials ID', 'N', 'N', NULL, 'N'), (992201, 991108, 'ReturnResult', 'N', 'Y', NULL, 'N'),
  (992202, 991108, 'ReturnErrorString', 'N', 'Y', NULL, 'N'), (992203, 991108, 'ReturnCode', 'N', 'Y', NULL, 'N'),
  (992051, 991006, 'Source Device ID', 'N', 'N', NULL, 'N'), (992052, 991006, 'Destination Device ID', 'N', 'N', NULL, 'N'),
  (992053, 991006, 'Copy Host Credentials key', 'N', 'N', NULL, 'N'),
  (992054, 991006, 'Execute Host Credentials key', 'N', 'N', NULL, 'N'),
  (992055, 991006, 'Copy Host SAP ID', 'N', 'Y', NULL, 'N'),
  (992056, 991006, 'Final Copy Credentials key', 'N', 'Y', NULL, 'N'),
  (992057, 991006, 'Execute Host SAP ID', 'N', 'Y', NULL, 'N'), (992058, 991006, 'Client Is Source', 'N', 'Y', NULL, 'N'),
  (992061, 991007, 'ExecuteHostSAPID', 'N', 'N', NULL, 'N'), (992062, 991007, 'CopyHostSAPID', 'N', 'N', NULL, 'N'),
  (992063, 991007, 'CopyCredentialsKey', 'N', 'N', NULL, 'N'), (992064, 991007, 'SourcePath', 'N', 'N', NULL, 'N'),
  (992065, 991007, 'SourceName', 'N', 'N', NULL, 'N'), (992066, 991007, 'DestinationPath', 'N', 'N', NULL, 'N'),
  (992067, 991007, 'DestinationName', 'N', 'N', NULL, 'N'), (992068, 991007, 'ClientIsSource', 'N', 'N', NULL, 'N'),
  (992069, 991007, 'Timeout', 'N', 'N', NULL, 'N'),
  (992071, 991008, 'DeviceID', 'N', 'N', NULL, 'N'), (992072, 991008, 'RoutingTableId', 'N', 'N', NULL, 'N'),
  (992073, 991008, 'RemoveExistingRoutes', 'N', 'N', NULL, 'N'),
  (992074, 991008, 'ClientCredentialsKey', 'N', 'N', NULL, 'N'),
  (992075, 991008, 'HostCredentialsKey', 'N', 'N', NULL, 'N'),
  (992076, 991008, 'DestinationCredentialsKey', 'N', 'N', NULL, 'N'),
  (992081, 991009, 'DeviceID', 'N', 'N', NULL, 'N'), (992082, 991009, 'DestinationSubnetworkID', 'N', 'N', NULL, 'N'),
  (992083, 991009, 'NetworkInterfaceName', 'N', 'N', NULL, 'N'), (992084, 991009, 'IPAddress', 'N', 'N', NULL, 'N'),
  (992085, 991009, 'DefaultGateway', 'N', 'N', NULL, 'N'),
  (992086, 991009, 'ClientCredentialsKey', 'N', 'N', NULL, 'N'),
  (992087, 991009, 'HostCredentialsKey', 'N', 'N', NULL, 'N'),
  (992088, 991009, 'DestinationCredentialsKey', 'N', 'N', NULL, 'N'),
  (992141, 991105, 'Source Device ID', 'Y', 'N', NULL, 'N'), (992142, 991105, 'Source Path', 'Y', 'N', NULL, 'N'),
  (992143, 991105, 'Source File', 'Y', 'N', NULL, 'N'), (992144, 991105, 'Destination Device ID', 'Y', 'N', NULL, 'N'),
  (992145, 991105, 'Destination Path', 'Y', 'N', NULL, 'N'), (992146, 991105, 'Destination File', 'Y', 'N', NULL, 'N'),
  (992147, 991105, 'Client Credentials Key', 'N', 'N', NULL, 'N'),
  (992148, 991105, 'Host Credentials Key', 'N', 'N', NULL, 'N'), (992149, 991105, 'Timeout', 'N', 'N', NULL, 'N'),
  (992150, 991105, 'Copy Host SAP ID', 'N', 'N', NULL, 'N'),
  (992151, 991105, 'Final Copy Credentials key', 'N', 'N', NULL, 'N'),
  (992152, 991105, 'Execute Host SAP ID', 'N', 'N', NULL, 'N'), (992153, 991105, 'Client Is Source', 'N', 'N', NULL, 'N'),
  (992161, 991106, 'Device ID', 'Y', 'N', NULL, 'N'), (992162, 991106, 'Operating System ID', 'N', 'N', NULL, 'N'),
  (992163, 991106, 'Routing Table ID', 'Y', 'N', NULL, 'N'),
  (992164, 991106, 'Network Interface ID', 'N', 'N', NULL, 'N'),
  (992165, 991106, 'Remove Existing Routes', 'N', 'N', 'false', 'N'),
  (992166, 991106, 'Credentials Key', 'N', 'N', 'default', 'N'),
  (992171, 991107, 'Device ID', 'Y', 'N', NULL, 'N'), (992172, 991107, 'Operating System ID', 'N', 'N', NULL, 'N'),
  (992173, 991107, 'NIC ID', 'N', 'N', NULL, 'N'), (992174, 991107, 'Subnetwork ID', 'Y', 'N', NULL, 'N'),
  (992175, 991107, 'Network Interface Name', 'Y', 'N', NULL, 'N'), (992176, 991107, 'IP Address', 'Y', 'N', NULL, 'N'),
  (992177, 991107, 'Default Gateway', 'N', 'N', NULL, 'N'), (992178, 991107, 'Managed', 'N', 'N', NULL, 'N'),
  (992179, 991107, 'Credentials Key', 'N', 'N', 'default', 'N'),
  (992211, 991013, 'SAPID', 'N', 'N', NULL, 'N'), (992212, 991013, 'CredentialsID', 'N', 'N', NULL, 'N'),
  (992213, 991109, 'SAP ID', 'Y', 'N', NULL, 'N'), (992214, 991109, 'Credentials ID', 'Y', 'N', NULL, 'N');
MERGE INTO workflow_transition (transition_id, name, command_id, next_transition_id) KEY (transition_id) VALUES
  (993071, 'Find the address', 991001, 993072), (993072, 'Find the access point', 991010, 993073),
  (993073, 'Find the credentials', 991011, 993074), (993074, 'Run the command', 991012, NULL),
  (993041, 'Match the access points', 991006, 993042), (993042, 'Copy the file', 991007, NULL),
  (993051, 'Write the static routes', 991008, NULL), (993061, 'Write the interface configuration', 991009, NULL),
  (993081, 'Remove the keys', 991013, NULL);
MERGE INTO variable_map (variable_map_id, transition_id, stack_variable_descriptor_id, mapped_variable_descriptor_id,
  variable_map_type_id) KEY (variable_map_id) VALUES
  (994091, 993071, 992191, 992001, 5), (994092, 993071, 992197, 992002, 5),
  (994093, 993072, 992191, 992091, 5), (994094, 993072, 992198, 992092, 5), (994095, 993072, 992199, 992093, 5),
  (994096, 993073, 992199, 992094, 5), (994097, 993073, 992194, 992095, 5), (994098, 993073, 992200, 992096, 5),
  (994099, 993074, 992197, 992181, 5), (994100, 993074, 992193, 992182, 5), (994101, 993074, 992192, 992183, 5),
  (994102, 993074, 992200, 992184, 5), (994103, 993074, 992195, 992185, 5), (994104, 993074, 992196, 992186, 5),
  (994105, 993074, 992201, 992187, 5), (994106, 993074, 992202, 992188, 5), (994107, 993074, 992203, 992189, 5),
  (994051, 993041, 992141, 992051, 5), (994052, 993041, 992144, 992052, 5), (994053, 993041, 992148, 992053, 5),
  (994054, 993041, 992147, 992054, 5), (994055, 993041, 992150, 992055, 5), (994056, 993041, 992151, 992056, 5),
  (994057, 993041, 992152, 992057, 5), (994058, 993041, 992153, 992058, 5),
  (994061, 993042, 992152, 992061, 5), (994062, 993042, 992150, 992062, 5), (994063, 993042, 992151, 992063, 5),
  (994064, 993042, 992142, 992064, 5), (994065, 993042, 992143, 992065, 5), (994066, 993042, 992145, 992066, 5),
  (994067, 993042, 992146, 992067, 5), (994068, 993042, 992153, 992068, 5), (994069, 993042, 992149, 992069, 5),
  (994071, 993051, 992161, 992071, 5), (994072, 993051, 992163, 992072, 5), (994073, 993051, 992165, 992073, 5),
  (994074, 993051, 992166, 992074, 5), (994075, 993051, 992166, 992075, 5), (994076, 993051, 992166, 992076, 5),
  (994081, 993061, 992171, 992081, 5), (994082, 993061, 992174, 992082, 5), (994083, 993061, 992175, 992083, 5),
  (994084, 993061, 992176, 992084, 5), (994085, 993061, 992177, 992085, 5), (994086, 993061, 992179, 992086, 5),
  (994087, 993061, 992179, 992087, 5), (994088, 993061, 992179, 992088, 5),
  (994111, 993081, 992213, 992211, 5), (994112, 993081, 992214, 992212, 5);
MERGE INTO dcm_object_workflow (dcm_object_id, workflow_id) KEY (dcm_object_id, workflow_id) VALUES
  (910004, 991108), (910004, 991105), (910004, 991106), (910004, 991107), (910009, 991108), (910009, 991105),
  (910006, 991109);

-- sample-telnet-1 (910013), reached by telnet for the RSA credential plug-ins' telnet scripts: management address
-- 127.0.0.1 (interface 910014), a Telnet host access point 910015 on the SSH stand-in's telnet port 2223, its default
-- one to execute commands, with the password credentials "default" of thinkcontrol; the engine's server
-- sample-linux-1 gets a Telnet client access point 910016 with password credentials "default". The access point 910015
-- has workflows of ServiceAccessPoint.CreateRSACredentials, ReplaceRSACredentials (CreateRSACredentials,
-- ReplaceRSACredentials) and RemoveRSACredentials (sample-linux-1's, above).
MERGE INTO dcm_object (id, name, type_id) KEY (id) VALUES (910013, 'sample-telnet-1', 5),
  (910014, 'sample-telnet-1 management', 7), (910015, 'Telnet host', 23), (910016, 'Telnet client', 23);
MERGE INTO maintainable (id, in_maintenance) KEY (id) VALUES (910013, 'N');
MERGE INTO failable (id, failed) KEY (id) VALUES (910013, 'N'), (910014, 'N');
MERGE INTO server (server_id) KEY (server_id) VALUES (910013);
MERGE INTO network_interface (network_interface_id, system_id, ipaddress, managed) KEY (network_interface_id)
  VALUES (910014, 910013, '127.0.0.1', 'Y');
MERGE INTO protocol_end_point (protocol_end_point_id, managed_system_id, app_protocol_id, port, host, authentication)
  KEY (protocol_end_point_id) VALUES (910015, 910013, 5, 2223, 'Y', 'Y'), (910016, 910004, 5, 2223, 'N', 'Y');
DELETE FROM default_protocol_end_point WHERE managed_system_id = 910013;
INSERT INTO default_protocol_end_point VALUES (910013, 1, 910015);
DELETE FROM password_credentials WHERE password_credentials_id IN
  (SELECT user_credentials_id FROM user_credentials WHERE protocol_end_point_id IN (910015, 910016));
DELETE FROM rsa_credentials WHERE rsa_credentials_id IN
  (SELECT user_credentials_id FROM user_credentials WHERE protocol_end_point_id IN (910015, 910016));
DELETE FROM user_credentials WHERE protocol_end_point_id IN (910015, 910016);
INSERT INTO user_credentials (protocol_end_point_id, credentials_type_id, search_key) VALUES (910015, 1, 'default'),
  (910016, 1, 'default');
INSERT INTO password_credentials (password_credentials_id, username, password) SELECT user_credentials_id,
  'thinkcontrol', 'thinkcontrol' FROM user_credentials WHERE protocol_end_point_id IN (910015, 910016);
MERGE INTO driver_type_de (driver_type_de_id, name, undoable_b, driver_java_class_name) KEY (driver_type_de_id) VALUES
  ('sample.CreateRSACredentials', 'sample.CreateRSACredentials', 'N',
    'com.quasavio.kanaha.de.javaplugin.sap.CreateRSACredentials'),
  ('sample.ReplaceRSACredentials', 'sample.ReplaceRSACredentials', 'N',
    'com.quasavio.kanaha.de.javaplugin.sap.ReplaceRSACredentials');
MERGE INTO command (command_id, command_type_id, name, approved_b, undoable_b, single_use_b) KEY (command_id) VALUES
  (991014, 1, 'Sample Add RSA Keys', 'Y', 'N', 'N'), (991015, 1, 'Sample Replace RSA Keys', 'Y', 'N', 'N'),
  (991110, 2, 'Sample Create RSA Credentials', 'Y', 'N', 'N'),
  (991111, 2, 'Sample Replace RSA Credentials', 'Y', 'N', 'N');
MERGE INTO simple_command (simple_command_id, driver_type_de_id) KEY (simple_command_id) VALUES
  (991014, 'sample.CreateRSACredentials'), (991015, 'sample.ReplaceRSACredentials');
MERGE INTO workflow (workflow_id, triggered_by_request_domain_id, initial_transition_id) KEY (workflow_id) VALUES
  (991110, 11103, 993091), (991111, 11112, 993101);
MERGE INTO command_variable_descriptor (command_variable_descriptor_id, command_id, variable_name, required_b,
  published_b, default_value, encrypted_b) KEY (command_variable_descriptor_id) VALUES
  (992221, 991014, 'SAPID', 'N', 'N', NULL, 'N'), (992222, 991014, 'UserName', 'N', 'N', NULL, 'N'),
  (992223, 991014, 'SearchKey', 'N', 'N', NULL, 'N'),
  (992231, 991015, 'SAPID', 'N', 'N', NULL, 'N'), (992232, 991015, 'CredentialsID', 'N', 'N', NULL, 'N'),
  (992233, 991015, 'UserName', 'N', 'N', NULL, 'N'), (992234, 991015, 'SearchKey', 'N', 'N', NULL, 'N'),
  (992241, 991110, 'SAP ID', 'Y', 'N', NULL, 'N'), (992242, 991110, 'User Name', 'Y', 'N', NULL, 'N'),
  (992243, 991110, 'Search Key', 'Y', 'N', NULL, 'N'),
  (992251, 991111, 'SAP ID', 'Y', 'N', NULL, 'N'), (992252, 991111, 'Credentials ID', 'Y', 'N', NULL, 'N'),
  (992253, 991111, 'User Name', 'Y', 'N', NULL, 'N'), (992254, 991111, 'Search Key', 'Y', 'N', NULL, 'N');
MERGE INTO workflow_transition (transition_id, name, command_id, next_transition_id) KEY (transition_id) VALUES
  (993091, 'Add the keys', 991014, NULL), (993101, 'Replace the keys', 991015, NULL);
MERGE INTO variable_map (variable_map_id, transition_id, stack_variable_descriptor_id, mapped_variable_descriptor_id,
  variable_map_type_id) KEY (variable_map_id) VALUES
  (994121, 993091, 992241, 992221, 5), (994122, 993091, 992242, 992222, 5), (994123, 993091, 992243, 992223, 5),
  (994131, 993101, 992251, 992231, 5), (994132, 993101, 992252, 992232, 5), (994133, 993101, 992253, 992233, 5),
  (994134, 993101, 992254, 992234, 5);
MERGE INTO dcm_object_workflow (dcm_object_id, workflow_id) KEY (dcm_object_id, workflow_id) VALUES
  (910015, 991110), (910015, 991111), (910015, 991109);

-- the credential operations of sample-linux-1's access points, by the programs the plug-ins run through its
-- Device.ExecuteCommand (on the SSH stand-in those of stubs/hosts/bin): ServiceAccessPoint.CreatePasswordCredentials,
-- ReplacePasswordCredentials and RemovePasswordCredentials of its SSH host access point 910006
-- (PasswordCredentialsCreate, PasswordCredentialsReplace, PasswordCredentialsRemove), and its SNMP agent's access
-- point 910017 (context Read, the SNMP credentials "default" of the community public) with
-- ServiceAccessPoint.ReplaceSNMPCredentials (SNMPCredentialsReplace)
MERGE INTO dcm_object (id, name, type_id) KEY (id) VALUES (910017, 'SNMP agent', 23);
MERGE INTO protocol_end_point (protocol_end_point_id, managed_system_id, app_protocol_id, port, context, host,
  authentication) KEY (protocol_end_point_id) VALUES (910017, 910004, 6, 161, 'Read', 'Y', 'Y');
DELETE FROM snmp_credentials WHERE snmp_credentials_id IN
  (SELECT user_credentials_id FROM user_credentials WHERE protocol_end_point_id = 910017);
DELETE FROM user_credentials WHERE protocol_end_point_id = 910017;
INSERT INTO user_credentials (protocol_end_point_id, credentials_type_id, search_key) VALUES (910017, 3, 'default');
INSERT INTO snmp_credentials (snmp_credentials_id, community) SELECT user_credentials_id, 'public'
  FROM user_credentials WHERE protocol_end_point_id = 910017;
MERGE INTO driver_type_de (driver_type_de_id, name, undoable_b, driver_java_class_name) KEY (driver_type_de_id) VALUES
  ('sample.PasswordCredentialsCreate', 'sample.PasswordCredentialsCreate', 'N',
    'com.quasavio.kanaha.de.javaplugin.sap.PasswordCredentialsCreate'),
  ('sample.PasswordCredentialsReplace', 'sample.PasswordCredentialsReplace', 'N',
    'com.quasavio.kanaha.de.javaplugin.sap.PasswordCredentialsReplace'),
  ('sample.PasswordCredentialsRemove', 'sample.PasswordCredentialsRemove', 'N',
    'com.quasavio.kanaha.de.javaplugin.sap.PasswordCredentialsRemove'),
  ('sample.SNMPCredentialsReplace', 'sample.SNMPCredentialsReplace', 'N',
    'com.quasavio.kanaha.de.javaplugin.sap.SNMPCredentialsReplace');
MERGE INTO command (command_id, command_type_id, name, approved_b, undoable_b, single_use_b) KEY (command_id) VALUES
  (991016, 1, 'Sample Create Account', 'Y', 'N', 'N'), (991017, 1, 'Sample Replace Account', 'Y', 'N', 'N'),
  (991018, 1, 'Sample Lock Account', 'Y', 'N', 'N'), (991019, 1, 'Sample Replace Community', 'Y', 'N', 'N'),
  (991112, 2, 'Sample Create Password Credentials', 'Y', 'N', 'N'),
  (991113, 2, 'Sample Replace Password Credentials', 'Y', 'N', 'N'),
  (991114, 2, 'Sample Remove Password Credentials', 'Y', 'N', 'N'),
  (991115, 2, 'Sample Replace SNMP Credentials', 'Y', 'N', 'N');
MERGE INTO simple_command (simple_command_id, driver_type_de_id) KEY (simple_command_id) VALUES
  (991016, 'sample.PasswordCredentialsCreate'), (991017, 'sample.PasswordCredentialsReplace'),
  (991018, 'sample.PasswordCredentialsRemove'), (991019, 'sample.SNMPCredentialsReplace');
MERGE INTO workflow (workflow_id, triggered_by_request_domain_id, initial_transition_id) KEY (workflow_id) VALUES
  (991112, 11102, 993111), (991113, 11111, 993112), (991114, 11108, 993113), (991115, 11113, 993114);
MERGE INTO command_variable_descriptor (command_variable_descriptor_id, command_id, variable_name, required_b,
  published_b, default_value, encrypted_b) KEY (command_variable_descriptor_id) VALUES
  (992321, 991016, 'ServiceAccessPointID', 'N', 'N', NULL, 'N'), (992322, 991016, 'UserName', 'N', 'N', NULL, 'N'),
  (992323, 991016, 'Password', 'N', 'N', NULL, 'N'), (992324, 991016, 'EnablePassword', 'N', 'N', NULL, 'N'),
  (992325, 991016, 'KeyFingerPrint', 'N', 'N', NULL, 'N'),
  (992331, 991017, 'ServiceAccessPointID', 'N', 'N', NULL, 'N'), (992332, 991017, 'CredentialsID', 'N', 'N', NULL, 'N'),
  (992333, 991017, 'UserName', 'N', 'N', NULL, 'N'), (992334, 991017, 'Password', 'N', 'N', NULL, 'N'),
  (992335, 991017, 'EnablePassword', 'N', 'N', NULL, 'N'), (992336, 991017, 'KeyFingerPrint', 'N', 'N', NULL, 'N'),
  (992341, 991018, 'ServiceAccessPointID', 'N', 'N', NULL, 'N'), (992342, 991018, 'CredentialsID', 'N', 'N', NULL, 'N'),
  (992351, 991019, 'ServiceAccessPointID', 'N', 'N', NULL, 'N'), (992352, 991019, 'Community', 'N', 'N', NULL, 'N'),
  (992361, 991112, 'SAP ID', 'Y', 'N', NULL, 'N'), (992362, 991112, 'User Name', 'Y', 'N', NULL, 'N'),
  (992363, 991112, 'Password', 'Y', 'N', NULL, 'N'), (992364, 991112, 'Enable Password', 'N', 'N', NULL, 'N'),
  (992365, 991112, 'Key Fingerprint', 'N', 'N', NULL, 'N'),
  (992371, 991113, 'SAP ID', 'Y', 'N', NULL, 'N'), (992372, 991113, 'Credentials ID', 'Y', 'N', NULL, 'N'),
  (992373, 991113, 'User Name', 'Y', 'N', NULL, 'N'), (992374, 991113, 'Password', 'Y', 'N', NULL, 'N'),
  (992375, 991113, 'Enable Password', 'N', 'N', NULL, 'N'), (992376, 991113, 'Key Fingerprint', 'N', 'N', NULL, 'N'),
  (992381, 991114, 'SAP ID', 'Y', 'N', NULL, 'N'), (992382, 991114, 'Credentials ID', 'Y', 'N', NULL, 'N'),
  (992391, 991115, 'SAP ID', 'Y', 'N', NULL, 'N'), (992392, 991115, 'Community', 'Y', 'N', NULL, 'N');
MERGE INTO workflow_transition (transition_id, name, command_id, next_transition_id) KEY (transition_id) VALUES
  (993111, 'Create the account', 991016, NULL), (993112, 'Replace the account', 991017, NULL),
  (993113, 'Lock the account', 991018, NULL), (993114, 'Replace the community', 991019, NULL);
MERGE INTO variable_map (variable_map_id, transition_id, stack_variable_descriptor_id, mapped_variable_descriptor_id,
  variable_map_type_id) KEY (variable_map_id) VALUES
  (994221, 993111, 992361, 992321, 5), (994222, 993111, 992362, 992322, 5), (994223, 993111, 992363, 992323, 5),
  (994224, 993111, 992364, 992324, 5), (994225, 993111, 992365, 992325, 5),
  (994231, 993112, 992371, 992331, 5), (994232, 993112, 992372, 992332, 5), (994233, 993112, 992373, 992333, 5),
  (994234, 993112, 992374, 992334, 5), (994235, 993112, 992375, 992335, 5), (994236, 993112, 992376, 992336, 5),
  (994241, 993113, 992381, 992341, 5), (994242, 993113, 992382, 992342, 5),
  (994251, 993114, 992391, 992351, 5), (994252, 993114, 992392, 992352, 5);
MERGE INTO dcm_object_workflow (dcm_object_id, workflow_id) KEY (dcm_object_id, workflow_id) VALUES
  (910006, 991112), (910006, 991113), (910006, 991114), (910017, 991115);
