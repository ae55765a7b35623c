-- A small data center for trying the console by hand (README, "The console's pages") and for its tests: a customer
-- with an application, a cluster and a server that a resource pool owns; a switch fabric with a switch and a VLAN on a
-- subnetwork; the server's NIC cabled to port Fa0/1 of the switch; the switch's device model with a workflow that
-- implements the logical operation Switch.TurnPortOn (request domain 11505); the software product "Sample Web
-- Server" (900401) with a workflow that implements Software.Install (11202); a pending recommendation (900402), made
-- when the script runs, to add a server to the cluster; sample-server-1 as a firewall, with workflows that implement
-- Firewall.AddACL, EnableACL and RemoveACL (10501, 10503, 10504); the cluster's workflows of Cluster.AddServer and
-- RemoveFailedServer (10001, 10003); the license pool "Sample License Pool" (900403) with one key, whose broker
-- licenses the web server in the own stack of sample-server-1; a free server of the pool, sample-server-2 (900409), and
-- a telnet access point of sample-server-1 (900410) for the EJBs' calls from outside. Ids from 900001 on, the
-- workflows' 990100, 990401, 990501-990504 and 990301-990303 above the keys that the deployment engine gives; the
-- MERGEs and DELETEs make the script repeatable (and make the recommendation pending, the key free, sample-server-2
-- unlocked and the access point without credentials again). It applies the schema first, so it also runs on a new
-- database.
RUNSCRIPT FROM 'classpath:/schema.sql';

MERGE INTO dcm_object (id, name, type_id, device_model_id) KEY (id) VALUES
  (900001, 'Sample Customer', 1, NULL), (900002, 'Sample Application', 2, NULL), (900003, 'Sample Cluster', 3, NULL),
  (900004, 'Sample Pool', 4, NULL), (900005, 'sample-server-1', 5, NULL), (900006, 'Sample Fabric', 12, NULL),
  (900007, 'sample-switch-1', 10, 900009), (900008, 'Sample VLAN', 9, NULL), (900009, 'Sample Device Model', 24, NULL),
  (900010, 'Sample Subnetwork', 8, NULL), (900011, 'NIC 1', 6, NULL), (900012, '10.1.1.10', 7, NULL);
MERGE INTO failable (id, failed) KEY (id) VALUES (900005, 'N'), (900007, 'N'), (900011, 'N'), (900012, 'N');
MERGE INTO maintainable (id, in_maintenance) KEY (id) VALUES
  (900002, 'N'), (900003, 'N'), (900005, 'N'), (900007, 'N'), (900008, 'N');
MERGE INTO customer (customer_id) KEY (customer_id) VALUES (900001);
MERGE INTO application (application_id, customer_id) KEY (application_id) VALUES (900002, 900001);
MERGE INTO cluster_of_servers (cluster_id, application_id, tier, pool_id, vlan_id, min_servers, max_servers, managed)
  KEY (cluster_id) VALUES (900003, 900002, 1, 900004, 900008, 1, 4, 'Y');
MERGE INTO spare_pool (spare_pool_id, vlan_id) KEY (spare_pool_id) VALUES (900004, 900008);
MERGE INTO server (server_id, cluster_id, owner_id, owner_type_id) KEY (server_id) VALUES (900005, 900003, 900004, 4);
MERGE INTO switch_fabric (switch_fabric_id) KEY (switch_fabric_id) VALUES (900006);
MERGE INTO switch (switch_id, switch_fabric_id) KEY (switch_id) VALUES (900007, 900006);
MERGE INTO vlan (vlan_id, vlan_number, subnet_id, switch_fabric_id) KEY (vlan_id) VALUES (900008, 10, 900010, 900006);
MERGE INTO subnetwork (subnet_id, ipaddress, netmask) KEY (subnet_id) VALUES (900010, '10.1.1.0', '255.255.255.0');
MERGE INTO device_model (device_model_id) KEY (device_model_id) VALUES (900009);
MERGE INTO nic (nic_id, system_id, mac_address, managed, netboot_enabled, switch_id, port_module, port_number, vlan_id,
  enabled) KEY (nic_id) VALUES (900011, 900005, '00:11:22:33:44:55', 'Y', 'N', 900007, 'Fa0', 1, 900008, 'N');
MERGE INTO network_interface (network_interface_id, system_id, nic_id, subnet_id, ipaddress, managed)
  KEY (network_interface_id) VALUES (900012, 900005, 900011, 900010, '10.1.1.10', 'Y');

MERGE INTO command (command_id, command_type_id, name, description, approved_b, undoable_b, single_use_b)
  KEY (command_id) VALUES (990100, 2, 'Sample Turn Port On', 'Implements Switch.TurnPortOn for the sample switch model',
  'Y', 'N', 'N');
MERGE INTO workflow (workflow_id, triggered_by_request_domain_id) KEY (workflow_id) VALUES (990100, 11505);
MERGE INTO dcm_object_workflow (dcm_object_id, workflow_id) KEY (dcm_object_id, workflow_id) VALUES (900009, 990100);

MERGE INTO dcm_object (id, name, type_id) KEY (id) VALUES (900401, 'Sample Web Server', 26);
MERGE INTO software_product (software_product_id, version, package_path, category_id, service) KEY (software_product_id)
  VALUES (900401, '1.0', 'sample-web-server.tgz', 0, 'Y');
MERGE INTO command (command_id, command_type_id, name, description, approved_b, undoable_b, single_use_b)
  KEY (command_id) VALUES (990401, 2, 'Sample Install', 'Implements Software.Install for the sample web server', 'Y',
  'N', 'N');
MERGE INTO workflow (workflow_id, triggered_by_request_domain_id) KEY (workflow_id) VALUES (990401, 11202);
MERGE INTO dcm_object_workflow (dcm_object_id, workflow_id) KEY (dcm_object_id, workflow_id) VALUES (900401, 990401);

MERGE INTO recommendation (recommendation_id, status_id, recommendation_type_id, cluster_id, number_of_servers,
  description, approved_by, creation_time) KEY (recommendation_id) VALUES (900402, 2, 10001, 900003, 1,
  '<r><cluster cpuUtilization="0.85" numServers="1"/><spare-pool numServers="0"/><sla-breach-probability-estimate before="0.4" after="0.1"/></r>',
  NULL, CURRENT_TIMESTAMP);

MERGE INTO command (command_id, command_type_id, name, description, approved_b, undoable_b, single_use_b)
  KEY (command_id) VALUES (990501, 2, 'Sample Add ACL', 'Implements Firewall.AddACL for the sample server', 'Y', 'N', 'N'),
  (990503, 2, 'Sample Enable ACL', 'Implements Firewall.EnableACL for the sample server', 'Y', 'N', 'N'),
  (990504, 2, 'Sample Remove ACL', 'Implements Firewall.RemoveACL for the sample server', 'Y', 'N', 'N');
MERGE INTO workflow (workflow_id, triggered_by_request_domain_id) KEY (workflow_id) VALUES
  (990501, 10501), (990503, 10503), (990504, 10504);
MERGE INTO dcm_object_workflow (dcm_object_id, workflow_id) KEY (dcm_object_id, workflow_id) VALUES
  (900005, 990501), (900005, 990503), (900005, 990504);

MERGE INTO command (command_id, command_type_id, name, description, approved_b, undoable_b, single_use_b)
  KEY (command_id) VALUES (990301, 2, 'Sample Add Server', 'Implements Cluster.AddServer for the sample cluster', 'Y',
  'N', 'N'), (990303, 2, 'Sample Remove Failed Server', 'Implements Cluster.RemoveFailedServer for the sample cluster',
  'Y', 'N', 'N');
MERGE INTO workflow (workflow_id, triggered_by_request_domain_id) KEY (workflow_id) VALUES (990301, 10001), (990303, 10003);
MERGE INTO dcm_object_workflow (dcm_object_id, workflow_id) KEY (dcm_object_id, workflow_id) VALUES
  (900003, 990301), (900003, 990303);

MERGE INTO dcm_object (id, name, type_id) KEY (id) VALUES
  (900403, 'Sample License Pool', 29), (900404, 'SAMPLE-KEY-1', 30), (900406, 'Stack900005', 28);
MERGE INTO license_pool (license_pool_id, owner, unlimited, license_type, software_product_id, license_at_install)
  KEY (license_pool_id) VALUES (900403, 'Sample Customer', 'Y', 2, 900401, 'Y');
MERGE INTO license_key (license_key_id, license_pool_id, software_product_id, managed_system_id) KEY (license_key_id)
  VALUES (900404, 900403, NULL, NULL);
MERGE INTO license_broker (license_broker_id, broker_proxy_class_name, license_pool_id) KEY (license_broker_id)
  VALUES (900405, 'com.quasavio.ejb.licensemanagement.DedicatedPoolLicenseBrokerProxy', 900403);
MERGE INTO software_stack (software_stack_id, stack_type, image_stack) KEY (software_stack_id) VALUES (900406, 2, 'N');
MERGE INTO software_stack_entry (software_stack_entry_id, parent_stack_id, position, product_id, broker_id)
  KEY (software_stack_entry_id) VALUES (900407, 900406, 1, 900401, 900405);
MERGE INTO dcm_object_software_stack (dcm_object_software_stack_id, stack_id, dcm_object_id)
  KEY (dcm_object_software_stack_id) VALUES (900408, 900406, 900005);

MERGE INTO dcm_object (id, name, type_id, locked_until, lock_key) KEY (id) VALUES
  (900409, 'sample-server-2', 5, NULL, NULL), (900410, 'Telnet', 23, NULL, NULL);
MERGE INTO failable (id, failed) KEY (id) VALUES (900409, 'N');
MERGE INTO maintainable (id, in_maintenance) KEY (id) VALUES (900409, 'N');
MERGE INTO server (server_id, cluster_id, owner_id, owner_type_id) KEY (server_id) VALUES (900409, NULL, 900004, 4);
MERGE INTO protocol_end_point (protocol_end_point_id, managed_system_id, app_protocol_id, port, host, authentication)
  KEY (protocol_end_point_id) VALUES (900410, 900005, 5, 23, 'Y', 'Y');
DELETE FROM password_credentials WHERE password_credentials_id IN
  (SELECT user_credentials_id FROM user_credentials WHERE protocol_end_point_id = 900410);
DELETE FROM user_credentials WHERE protocol_end_point_id = 900410;
