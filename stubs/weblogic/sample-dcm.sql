-- Sample DCM rows for the README's trial of the WebLogic plug-ins against the admin server stand-in
-- (weblogic.AdminServer with sample-domain.properties on 127.0.0.1:7001): the cluster WebLogicCluster (id 900) with
-- the address and user of its admin server and the listen port of its servers, and the server managed1 (id 901)
-- with its management address (network interface 902). Run again, it sets the rows back.
RUNSCRIPT FROM 'classpath:/schema.sql';
MERGE INTO dcm_object (id, name, type_id) KEY (id) VALUES (900, 'WebLogicCluster', 3), (901, 'managed1', 5),
  (902, 'managed1 management', 7);
MERGE INTO maintainable (id, in_maintenance) KEY (id) VALUES (900, 'N'), (901, 'N');
MERGE INTO failable (id, failed) KEY (id) VALUES (901, 'N'), (902, 'N');
MERGE INTO cluster_of_servers (cluster_id, managed) KEY (cluster_id) VALUES (900, 'Y');
MERGE INTO server (server_id, cluster_id) KEY (server_id) VALUES (901, NULL);
MERGE INTO network_interface (network_interface_id, system_id, ipaddress, managed) KEY (network_interface_id)
  VALUES (902, 901, '127.0.0.1', 'Y');
DELETE FROM dcm_property WHERE dcm_object_id = 900;
INSERT INTO dcm_property (dcm_object_id, component_id, property_key, property_value) VALUES
  (900, 0, 'admin.ip-address1', '127.0.0.1'), (900, 0, 'admin.tcp-port', '7001'), (900, 0, 'admin.user', 'system'),
  (900, 0, 'admin.password', 'weblogic'), (900, 0, 'cluster.tcp-port', '7011');
