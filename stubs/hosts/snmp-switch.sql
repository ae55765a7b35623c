-- A switch reached at the stand-in SNMP agent (SnmpAgent with snmp-agent.txt on 127.0.0.1:1161), for the README's
-- trial and SnmpSwitchesTest: switch snmp-switch-1 (900102) in fabric "SNMP Fabric" with its management address
-- 127.0.0.1 and two SNMP access points on port 1161, context read (community public) and write (community private);
-- server snmp-server-1 whose NIC is cabled to port 2/3 of the switch, on VLAN 10; VLANs 10 and 20. The switch's
-- device model has the workflows of Switch.TurnPortOn and Switch.TurnPortOff (Cisco's ChangePortStatus) and of
-- Switch.MovePortToVLAN (FindVLAN, then Cisco's MovePort). DCM ids from 900101 on, the deployment engine's from
-- 990200 on; the MERGEs make the script repeatable, and it applies the schema first.
RUNSCRIPT FROM 'classpath:/schema.sql';

MERGE INTO dcm_object (id, name, type_id, device_model_id) KEY (id) VALUES
  (900101, 'SNMP Stand-in Switch', 24, NULL), (900102, 'snmp-switch-1', 10, 900101),
  (900103, 'snmp-switch-1 management', 7, NULL), (900104, 'SNMP read', 23, NULL), (900105, 'SNMP write', 23, NULL),
  (900106, 'snmp-server-1', 5, NULL), (900107, 'NIC 1', 6, NULL), (900108, 'VLAN 10', 9, NULL),
  (900109, 'VLAN 20', 9, NULL), (900110, 'SNMP Fabric', 12, NULL);
MERGE INTO failable (id, failed) KEY (id) VALUES (900102, 'N'), (900103, 'N'), (900106, 'N'), (900107, 'N');
MERGE INTO maintainable (id, in_maintenance) KEY (id) VALUES (900102, 'N'), (900106, 'N'), (900108, 'N'),
  (900109, 'N');
MERGE INTO device_model (device_model_id) KEY (device_model_id) VALUES (900101);
MERGE INTO switch_fabric (switch_fabric_id) KEY (switch_fabric_id) VALUES (900110);
MERGE INTO switch (switch_id, switch_fabric_id) KEY (switch_id) VALUES (900102, 900110);
MERGE INTO network_interface (network_interface_id, system_id, ipaddress, managed) KEY (network_interface_id)
  VALUES (900103, 900102, '127.0.0.1', 'Y');
MERGE INTO protocol_end_point (protocol_end_point_id, managed_system_id, app_protocol_id, port, context, host,
  authentication) KEY (protocol_end_point_id) VALUES (900104, 900102, 6, 1161, 'read', 'Y', 'Y'),
  (900105, 900102, 6, 1161, 'write', 'Y', 'Y');
DELETE FROM snmp_credentials WHERE snmp_credentials_id IN
  (SELECT user_credentials_id FROM user_credentials WHERE protocol_end_point_id IN (900104, 900105));
DELETE FROM user_credentials WHERE protocol_end_point_id IN (900104, 900105);
INSERT INTO user_credentials (protocol_end_point_id, credentials_type_id, search_key) VALUES (900104, 3, 'default'),
  (900105, 3, 'default');
INSERT INTO snmp_credentials (snmp_credentials_id, community) SELECT user_credentials_id,
  CASE protocol_end_point_id WHEN 900104 THEN 'public' ELSE 'private' END FROM user_credentials
  WHERE protocol_end_point_id IN (900104, 900105);
MERGE INTO server (server_id) KEY (server_id) VALUES (900106);
MERGE INTO vlan (vlan_id, vlan_number, switch_fabric_id) KEY (vlan_id) VALUES (900108, 10, 900110),
  (900109, 20, 900110);
MERGE INTO nic (nic_id, system_id, managed, netboot_enabled, switch_id, port_module, port_number, vlan_id, enabled)
  KEY (nic_id) VALUES (900107, 900106, 'Y', 'N', 900102, '2', 3, 900108, 'N');

-- the plug-ins, a command of each, and the workflows of the device model
MERGE INTO driver_type_de (driver_type_de_id, name, description, undoable_b, driver_java_class_name)
  KEY (driver_type_de_id) VALUES
  ('snmp.ChangePortStatus', 'snmp.ChangePortStatus', 'Turns a Cisco switch port on or off', 'N',
    'com.quasavio.kanaha.de.javaplugin.hardware.switches.Cisco.ChangePortStatus'),
  ('snmp.FindVLAN', 'snmp.FindVLAN', 'Finds a VLAN', 'Y', 'com.quasavio.kanaha.de.javaplugin.datacentermodel.FindVLAN'),
  ('snmp.MovePort', 'snmp.MovePort', 'Moves a Cisco switch port to a VLAN', 'Y',
    'com.quasavio.kanaha.de.javaplugin.hardware.switches.Cisco.MovePort');
MERGE INTO command (command_id, command_type_id, name, description, approved_b, undoable_b, single_use_b)
  KEY (command_id) VALUES
  (990201, 1, 'SNMP Change Port Status', 'Runs Cisco ChangePortStatus', 'Y', 'N', 'N'),
  (990202, 1, 'SNMP Find VLAN', 'Runs FindVLAN', 'Y', 'Y', 'N'),
  (990203, 1, 'SNMP Move Port', 'Runs Cisco MovePort', 'Y', 'Y', 'N'),
  (990204, 2, 'SNMP Turn Port On', 'Implements Switch.TurnPortOn for the SNMP stand-in switch', 'Y', 'N', 'N'),
  (990205, 2, 'SNMP Turn Port Off', 'Implements Switch.TurnPortOff for the SNMP stand-in switch', 'Y', 'N', 'N'),
  (990206, 2, 'SNMP Move Port To VLAN', 'Implements Switch.MovePortToVLAN for the SNMP stand-in switch', 'Y', 'Y',
    'N');
MERGE INTO simple_command (simple_command_id, driver_type_de_id) KEY (simple_command_id) VALUES
  (990201, 'snmp.ChangePortStatus'), (990202, 'snmp.FindVLAN'), (990203, 'snmp.MovePort');
MERGE INTO workflow (workflow_id, triggered_by_request_domain_id, initial_transition_id) KEY (workflow_id) VALUES
  (990204, 11505, 990251), (990205, 11504, 990271), (990206, 11502, 990291);
MERGE INTO command_variable_descriptor (command_variable_descriptor_id, command_id, variable_name, required_b,
  published_b, default_value) KEY (command_variable_descriptor_id) VALUES
  (990211, 990201, 'Device ID', 'Y', 'N', NULL), (990212, 990201, 'Access Context', 'Y', 'N', NULL),
  (990213, 990201, 'Port Number', 'Y', 'N', NULL), (990214, 990201, 'Index To Port Increment', 'Y', 'N', NULL),
  (990215, 990201, 'New Port Status', 'Y', 'N', NULL),
  (990221, 990202, 'VLAN ID', 'Y', 'N', NULL), (990222, 990202, 'VLAN Number', 'N', 'Y', NULL),
  (990231, 990203, 'Device ID', 'Y', 'N', NULL), (990232, 990203, 'Access Context', 'Y', 'N', NULL),
  (990233, 990203, 'Port Number', 'Y', 'N', NULL), (990234, 990203, 'Index To Port Increment', 'Y', 'N', NULL),
  (990235, 990203, 'Destination Vlan Number', 'Y', 'N', NULL),
  (990241, 990204, 'Switch ID', 'Y', 'N', NULL), (990243, 990204, 'Port Number', 'Y', 'N', NULL),
  (990244, 990204, 'Access Context', 'N', 'N', 'write'), (990245, 990204, 'Index To Port Increment', 'N', 'N', '0'),
  (990246, 990204, 'New Port Status', 'N', 'N', 'ON'),
  (990261, 990205, 'Switch ID', 'Y', 'N', NULL), (990263, 990205, 'Port Number', 'Y', 'N', NULL),
  (990264, 990205, 'Access Context', 'N', 'N', 'write'), (990265, 990205, 'Index To Port Increment', 'N', 'N', '0'),
  (990266, 990205, 'New Port Status', 'N', 'N', 'OFF'),
  (990281, 990206, 'Switch ID', 'Y', 'N', NULL), (990283, 990206, 'Destination VLAN ID', 'Y', 'N', NULL),
  (990285, 990206, 'Port Number', 'Y', 'N', NULL), (990286, 990206, 'Access Context', 'N', 'N', 'write'),
  (990287, 990206, 'Index To Port Increment', 'N', 'N', '0'),
  (990288, 990206, 'Destination Vlan Number', 'N', 'N', NULL);
MERGE INTO workflow_transition (transition_id, name, command_id, next_transition_id) KEY (transition_id) VALUES
  (990251, 'Turn the port on', 990201, NULL), (990271, 'Turn the port off', 990201, NULL),
  (990291, 'Find the VLAN number', 990202, 990292), (990292, 'Move the port', 990203, NULL);
MERGE INTO variable_map (variable_map_id, transition_id, stack_variable_descriptor_id, mapped_variable_descriptor_id,
  variable_map_type_id) KEY (variable_map_id) VALUES
  (990301, 990251, 990241, 990211, 5), (990302, 990251, 990244, 990212, 5), (990303, 990251, 990243, 990213, 5),
  (990304, 990251, 990245, 990214, 5), (990305, 990251, 990246, 990215, 5),
  (990311, 990271, 990261, 990211, 5), (990312, 990271, 990264, 990212, 5), (990313, 990271, 990263, 990213, 5),
  (990314, 990271, 990265, 990214, 5), (990315, 990271, 990266, 990215, 5),
  (990321, 990291, 990283, 990221, 5), (990322, 990291, 990288, 990222, 5),
  (990331, 990292, 990281, 990231, 5), (990332, 990292, 990286, 990232, 5), (990333, 990292, 990285, 990233, 5),
  (990334, 990292, 990287, 990234, 5), (990335, 990292, 990288, 990235, 5);
MERGE INTO dcm_object_workflow (dcm_object_id, workflow_id) KEY (dcm_object_id, workflow_id) VALUES
  (900101, 990204), (900101, 990205), (900101, 990206);
