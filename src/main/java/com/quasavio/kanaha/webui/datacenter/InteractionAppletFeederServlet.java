/*
 * Builds a tab-separated text description of the objects around one data-center object, plus the
 * links between them, for a client to draw. doGet reads the Location request attribute and hands
 * it to DataPackager, which picks a fetchData overload by the runtime type of the located object:
 * switch fabric, switch or server. That overload fills column lists of ObjectWrapper nodes and a
 * set of Link edges, and keeps a nodeId index so later steps reuse nodes already made. doGet then
 * writes every node line tagged with its column number, followed by every link line.
 */
package com.quasavio.kanaha.webui.datacenter;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.ManagedSystem;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.Nic;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SwitchFabric;
import com.quasavio.kanaha.datacentermodel.SwitchPort;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.datacentermodel.VirtualIp;
import com.quasavio.kanaha.datacentermodel.Vlan;
import com.quasavio.kanaha.datacentermodel.VlanLink;
import com.quasavio.kanaha.webui.Location;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InteractionAppletFeederServlet extends HttpServlet {

	public static final String IBM_COPYRIGHT = 
		"Licensed Materials - Property of Example Corp\n" +
		"5724-F75\n" +
		"(C) Copyright Example Corp.  2003\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -" +
		"Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract" +
		" with Example Corp.";

	/**
	 * Node lines are written before link lines, so each type and id a link names has already been
	 * sent. lists is created only inside a fetchData overload, so this loop relies on the located
	 * object being a fabric, switch or server.
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse res)
	throws ServletException, IOException {
		res.setContentType("text/plain");
 		Location location = (Location) req.getAttribute(Location.LOCATION);
 		DataPackager dp = new DataPackager(location);
 		PrintWriter out = res.getWriter();
 		for(int i = 0; i < dp.lists.length; ++i){
			ArrayList al = dp.lists[i];
			for(int j = 0, sz = al.size(); j < sz; ++j){
				out.print((ObjectWrapper) al.get(j));
				// ObjectWrapper.toString ends with a tab, so this appends the column index as the
				// last field; a VLAN in a fabric view, for example, ends in a tab and then 1.
				out.println(i); 
			}
		}
		// Links come out in HashSet iteration order, which bears no relation to the order they
		// were added.
		Iterator iter = dp.links.iterator();
		while(iter.hasNext()){
			out.println(iter.next());
		}
	}

	/**
	 * An undirected, typed edge between two wrappers. The optional id and objectType describe the
	 * system behind the edge and are set only for router links.
	 */
	private class Link {

		private static final String TYPE_SWITCH_VLAN = "switchVlan";

		private static final String TYPE_BELONGS_TO_VLAN = "belongsToVlan";

		private static final String TYPE_BELONGS_TO = "belongsToVlan";

		private static final String TYPE_ROUTER = "router";

		private static final String TYPE_CONNECTED_TO_PORT = "connectedToPort";

		private static final String TYPE_CONNECTED_TO = "connectedToPort";

		private ObjectWrapper o1 = null;

		private ObjectWrapper o2 = null;

		private String type = null;

		private int id = -1;

		private String objectType = null;

		private Link(ObjectWrapper o1, ObjectWrapper o2, String type){
			this.o1 = o1;
			this.o2 = o2;
			this.type = type;
		}

		private Link(ObjectWrapper o1, ObjectWrapper o2, String type, int id,
				String objType){
			this(o1, o2, type);
			this.id = id;
			this.objectType = objType;
		}

		/**
		 * Matching ignores direction, so (A, B, t) equals (B, A, t) and a reverse link added to
		 * the HashSet is not stored twice. A link with a null end or null type never equals
		 * anything.
		 */
		public boolean equals(Object obj){
			return (this.o1 != null && this.o2 != null && this.type != null
					&& obj instanceof Link && (this.o1.equals(
							((Link) obj).o1) && this.o2.equals(((Link)
									obj).o2) || this.o1.equals(
											((Link) obj).o2) && this.o2.equals(((Link)
													obj).o1)) //link reverse direction
													&& this.type.equals(((Link) obj).type));
		}

		/**
		 * XOR of the two ids gives the same value in either order, as equals requires; for
		 * example, ids 5 and 9 give 12 both ways. The ids come from the wrapped DcmObject, which
		 * for port, NIC and interface wrappers is the owning switch or server.
		 */
		public int hashCode(){
			return this.o1 != null && this.o2 != null ? this.o1.o.getId() ^
					this.o2.o.getId() : 0;
		}

		/**
		 * Produces "link", both ends' type and id, and the link type, all tab-separated. The id
		 * and objectType fields are appended only when both were given through the five-argument
		 * constructor.
		 */
		public String toString(){
			StringBuffer sb = new StringBuffer("link\t");
			sb.append(this.o1.type).append('\t').append(this.o1.id).append('\t');
			sb.append(this.o2.type).append('\t').append(this.o2.id).append('\t');
			sb.append(this.type);
			if(this.id != -1 && this.objectType != null){
				sb.append('\t').append(id).append('\t').append(objectType);
			}
			return sb.toString();
		}

	}

	/**
	 * One node line of the output. type and id identify the node. o is the model object behind it,
	 * which for switch ports, NICs and network interfaces is the owning switch or server rather
	 * than the item itself.
	 */
	private class ObjectWrapper {

		private DcmObject o = null;

		private String id = null;

		private String type = null;

		private String name = null;

		private String status = null;

		private String statusText = null;

		private String nodeId = null;

		private boolean attachObject = true;

		private ObjectWrapper(DcmObject o){
			this(o, null, null);
		}

		/**
		 * attachObject is cleared here because type and id already come from o. Wrappers built
		 * directly with the six-argument constructor keep it true, so they also print their
		 * owner's type and id.
		 */
		private ObjectWrapper(DcmObject o, String status, String statusTxt){
			this(String.valueOf(o.getId()), o.getObjectType().getName(), o.getName(), o, status, statusTxt);
			this.attachObject = false;
		}

		private ObjectWrapper(String id, String type, String name, DcmObject
				obj, String statusCode, String statusTxt){
			this.id = id;
			this.type = type;
			this.name = name;
			this.o = obj;
			this.status = statusCode;
			this.statusText = statusTxt;
			// nodeId has the form type_id and is the key that index and find use.
			StringBuffer sb = new StringBuffer().append(type);
			sb.append('_').append(id);
			this.nodeId = sb.toString();
		}

		/**
		 * Matches either a raw DcmObject equal to o, or another wrapper with the same type and id.
		 */
		public boolean equals(Object obj){
			return obj != null && (obj instanceof DcmObject && obj.equals(this.o)
					|| obj instanceof ObjectWrapper && this.type != null &&
					this.type.equals(((ObjectWrapper) obj).type) && this.id != null &&
					this.id.equals(((ObjectWrapper) obj).id));
		}

		/**
		 * The trailing tab is part of the line format that doGet relies on when it appends the
		 * column number.
		 */
		public String toString(){
			StringBuffer sb = new StringBuffer();
			sb.append(this.type).append('\t').append(this.id).append('\t');
			sb.append(this.name).append('\t').append(this.status).append('\t');
			sb.append(this.statusText).append('\t');
			if(this.attachObject){
				sb.append(this.o.getObjectType().getName()).append('\t');
				sb.append(this.o.getId()).append('\t');
			}
			return sb.toString();
		}

	}

	/**
	 * Gathers the nodes and links for one located object. The column constants index lists, and
	 * which group applies depends on the fetchData overload that ran.
	 */
	private class DataPackager {

		private static final int SWITCH_FACTORY_COLUMNS = 3;

		private static final int SWITCH_FACTORY_SWITCHES = 0;

		private static final int SWITCH_FACTORY_VLANS = 1;

		private static final int SWITCH_FACTORY_DEVICES = 2;

		private static final int SWITCH_COLUMNS = 3;

		private static final int SWITCH_VLANS = 0;

		private static final int SWITCH_PORTS = 1;

		private static final int SWITCH_DEVICES = 2;

		private static final int SERVER_COLUMNS = 6;

		private static final int SERVER_SWITCHES = 0;

		private static final int SERVER_PORTS = 1;

		private static final int SERVER_NICS = 2;

		private static final int SERVER_NETWORK_INTERFACES = 3;

		private static final int SERVER_VIPS = 4;

		private static final int SERVER_LOAD_BALANCERS = 5;

		/**
		 * Used both as the status and as the status text of switch-port nodes.
		 */
		private static final String PORT_STATUS_ON = "on";

		private static final String PORT_STATUS_OFF = "off";

		private UserInterfaceUC uiUC = null;

		private ArrayList[] lists = null;

		/**
		 * Maps nodeId to wrapper and is filled only through addToList, so a lookup succeeds only
		 * for nodes already listed.
		 */
		private HashMap index = null;

		private HashSet links = null;

		private Location location = null;

		/**
		 * All fetching happens during construction, so the object is complete once the constructor
		 * returns.
		 */
		private DataPackager(Location location){
			this.location = location;
			this.uiUC = this.location.getContext().getDataCenter();
			this.index = new HashMap();
			this.links = new HashSet();
			Object obj = this.location.getObject();
			if(obj instanceof SwitchFabric){
				this.fetchData((SwitchFabric) obj, this.uiUC);
			}else if(obj instanceof com.quasavio.kanaha.datacentermodel.Switch){
				this.fetchData((com.quasavio.kanaha.datacentermodel.Switch) obj,
						this.uiUC);
			}else if(obj instanceof Server){
				this.fetchData((Server) obj, this.uiUC);
			}
		}

		private void createLists(int columns){
			this.lists = new ArrayList[columns];
			for(int i = 0; i < columns; ++i){
				this.lists[i] = new ArrayList();
			}
		}

		private void addToIndex(ObjectWrapper ow){
			this.index.put(ow.nodeId, ow);
		}

		private ObjectWrapper wrap(DcmObject o){
			String status = this.location.getDataSource().getStatus(o, true);
			return new ObjectWrapper(o, status, this.location.getDataSource().
					getStatusText(status));
		}

		/**
		 * The name is the port number, prefixed by the module name and a slash when there is one:
		 * module 2 and port 14 give "2/14", while an empty module gives "14". The port always goes
		 * into column 1, which is also SERVER_PORTS.
		 */
		private ObjectWrapper wrapSwitchPort(SwitchPort p, DcmObject sw){
			StringBuffer sb = new StringBuffer();
			if(p.getModuleName() != null && p.getModuleName().length() > 0){
				sb.append(p.getModuleName()).append('/');
			}
			sb.append(p.getPortNumber());
			String status = p.isEnabled() ? PORT_STATUS_ON : PORT_STATUS_OFF;
			ObjectWrapper ow = new ObjectWrapper(String.valueOf(p.getId()),
					DcmObjectType.SWITCH_PORT.getName(), sb.toString(), sw, status,
					status);
			this.addToList(SWITCH_PORTS, ow);
			return ow;
		}

		private ObjectWrapper wrapNetworkInterface(NetworkInterface ni, DcmObject
				server){
			// A network interface is labelled by its IP address, with a fixed status of "normal"
			// and its own name as the status text.
			return new ObjectWrapper(String.valueOf(ni.getId()),
					DcmObjectType.NETWORK_INTERFACE.getName(), ni.getIpaddress(), server, "normal",
					ni.getName());
		}

		/**
		 * Duplicates are judged by ObjectWrapper.equals, so the first wrapper with a given type
		 * and id is kept and indexed, and later ones are dropped.
		 */
		private void addToList(int listIndex, ObjectWrapper o){
			if(!this.lists[listIndex].contains(o)){
				this.lists[listIndex].add(o);
				this.addToIndex(o);
			}
		}

		private void addToList(int listIndex, Collection c){
			Iterator iter = c.iterator();
			while(iter.hasNext()){
				DcmObject o = (DcmObject) iter.next();
				// The inner addToList checks again using the wrapper, so an object with the same
				// type and id is still added only once.
				if(!this.lists[listIndex].contains(o)){
					this.addToList(listIndex, this.wrap(o));
				}
			}
		}

		/**
		 * Rebuilds the type_id key that the wrapper constructor uses.
		 */
		private ObjectWrapper find(DcmObjectType type, int id){
			StringBuffer sb = new StringBuffer().append(type.getName());
			sb.append('_').append(id);
			return (ObjectWrapper) this.index.get(sb.toString());
		}

		/**
		 * A fabric view fills column 0 with switches, column 1 with VLANs and column 2 with other
		 * devices.
		 */
		private void fetchData(SwitchFabric sf, UserInterfaceUC uc){
			this.createLists(SWITCH_FACTORY_COLUMNS);
			this.addToList(SWITCH_FACTORY_SWITCHES, uc.findSwitchesByFabricId(sf.
					getId()));
			Collection vlans = uc.findVlansByFabricId(sf.getId());
			Iterator iter = vlans.iterator();
			Vlan vlan = null;
			ObjectWrapper ow_vlan = null;
			while(iter.hasNext()){
				vlan = (Vlan) iter.next();
				// The VLANs are renamed before they are wrapped, so each wrapper's name is the
				// VLAN number.
				vlan.setName(String.valueOf(vlan.getVlanNumber()));
			}
			this.addToList(SWITCH_FACTORY_VLANS, vlans);
			// This walks the wrapped list rather than the raw collection, so the links point at
			// the same indexed wrappers that get printed.
			iter = this.lists[SWITCH_FACTORY_VLANS].iterator();
			while(iter.hasNext()){
				ow_vlan = (ObjectWrapper) iter.next();
				vlan = (Vlan) ow_vlan.o;
				Collection devices = ((CommonUC)
						uc).findManagedSystemByVlanId(vlan.getId());
				Iterator iter1 = devices.iterator();
				while(iter1.hasNext()){
					ManagedSystem ms = (ManagedSystem) iter1.next();
					ObjectWrapper ow = new ObjectWrapper(ms);
					// Systems already listed as switches are skipped, so only non-switch devices
					// get belongsToVlan links.
					if(!this.lists[SWITCH_FACTORY_SWITCHES].contains(ow)){
						ow = this.wrap(ms);
						this.addToList(SWITCH_FACTORY_DEVICES, ow);
						this.links.add(new Link(ow_vlan, ow,
								Link.TYPE_BELONGS_TO_VLAN));
					}
				}
				// A router link is made only when the target VLAN is already indexed, that is,
				// when it belongs to this fabric.
				Collection vlanLinks = uc.findVlanLinksBySourceId(vlan.getId());
				iter1 = vlanLinks.iterator();
				while(iter1.hasNext()){
					VlanLink vl = (VlanLink) iter1.next();
					StringBuffer sb = new StringBuffer().append(DcmObjectType.VLAN.getName());
					sb.append('_').append(vl.getTargetVlanId());
					ObjectWrapper ow = (ObjectWrapper) this.index.get(sb.toString());
					if(ow != null){
						this.links.add(new Link(ow_vlan, ow, Link.TYPE_ROUTER,
								vl.getSystemId(), DcmObjectType.getDcmObjectType(
										vl.getObjectTypeId()).getName()));
					}
				}
			}
			// Every port adds a switch-to-VLAN link, and the link set collapses many ports on the
			// same VLAN into one.
			iter = this.lists[SWITCH_FACTORY_SWITCHES].iterator();
			while(iter.hasNext()){
				ObjectWrapper ow = (ObjectWrapper) iter.next();
				Collection ports = uc.findPortsBySwitchId(ow.o.getId());
				Iterator iter0 = ports.iterator();
				SwitchPort port = null;
				while(iter0.hasNext()){
					port = (SwitchPort) iter0.next();
					StringBuffer sb = new StringBuffer().append(DcmObjectType.VLAN.getName());
					sb.append('_').append(port.getVlanId());
					ObjectWrapper ow1 = (ObjectWrapper) this.index.get(sb.toString());
					if(ow1 != null){
						this.links.add(new Link(ow, ow1, Link.TYPE_SWITCH_VLAN));
					}
				}
			}
		}

		private void fetchData(com.quasavio.kanaha.datacentermodel.Switch sw,
				UserInterfaceUC uc){
			this.createLists(SWITCH_COLUMNS);
			Collection ports = uc.findPortsBySwitchId(sw.getId());
			Iterator iter = ports.iterator();
			SwitchPort port = null;
			Nic nic = null;
			ObjectWrapper ow_port = null;
			// Caches managed systems found through VLAN membership, keyed by id, so a NIC's owner
			// can often be resolved without another lookup.
			HashMap dcmObjects = new HashMap();
			while(iter.hasNext()){
				port = (SwitchPort) iter.next();
				nic = null;
				Integer parNicId = port.getNicId();
				if(parNicId != null){
					nic = ((CommonUC) uc).findNic(parNicId);
				}
				ow_port = this.wrapSwitchPort(port, sw);
				Integer parVlanId = port.getVlanId();
				if(parVlanId != null){
					// Each VLAN is fetched and its members gathered only the first time a port on
					// it is seen.
					ObjectWrapper ow_vlan = this.find(DcmObjectType.VLAN, parVlanId);
					if(ow_vlan == null){
						ow_vlan = this.wrap(((CommonUC) uc).findVlan(parVlanId));
						this.addToList(SWITCH_VLANS, ow_vlan);
						Collection devices = ((CommonUC)
								uc).findManagedSystemByVlanId(parVlanId);
						Iterator iter1 = devices.iterator();
						while(iter1.hasNext()){
							ManagedSystem ms = (ManagedSystem) iter1.next();
							Integer key = new Integer(ms.getId());
							if(dcmObjects.get(key) == null){
								dcmObjects.put(key, ms);
							}
						}
					}
					this.links.add(new Link(ow_vlan, ow_port, Link.TYPE_BELONGS_TO_VLAN));
					// Device links are made only for ports that have both a VLAN and a NIC. Ports
					// without a VLAN are still listed, but get no links.
					if(nic != null){
						DcmObject dcmObj = (DcmObject) dcmObjects.get(new Integer(
								nic.getSystemId()));
						if(dcmObj == null){
							dcmObj = ((CommonUC) uc).findDcmObject(nic.getSystemId());
						}
						ObjectWrapper dev = this.find(dcmObj.getObjectType(),
								dcmObj.getId());
						if(dev == null){
							dev = this.wrap(dcmObj);
							this.addToList(SWITCH_DEVICES, dev);
						}
						this.links.add(new Link(ow_port, dev,
								Link.TYPE_CONNECTED_TO_PORT));
					}
				}
			}
		}

		private void fetchData(Server s, UserInterfaceUC uc){
			this.createLists(SERVER_COLUMNS);
			// The interfaces are copied into a mutable list because matched entries are removed as
			// NICs claim them.
			ArrayList nis = new ArrayList();
			nis.addAll(((CommonUC) uc).findNetworkInterfacesBySystemId(s.getId()));
			Collection nics = ((CommonUC) uc).findNicsBySystemId(s.getId());
			Iterator iter = nics.iterator();
			// Counts NICs from 1 to give fallback names "NIC1", "NIC2" and so on to NICs that have
			// no MAC address.
			int i = 1;
			while(iter.hasNext()){
				Nic nic = (Nic) iter.next();
				int nicId = nic.getId();
				// A failed NIC shows "failed" even if it is also managed.
				String statusTxt = nic.isFailed() ? "failed" : nic.isManaged() ?
						"managed" : "unknown";
				ObjectWrapper ow_nic = new ObjectWrapper(String.valueOf(nicId),
						DcmObjectType.NIC.getName(),
						nic.getMacaddress() == null ? new StringBuffer("NIC").append(i).
						toString() : nic.getMacaddress(), s, statusTxt, statusTxt);
				this.addToList(SERVER_NICS, ow_nic);
				// Walking backwards keeps remove(j) from shifting entries that have not been
				// visited yet.
				for(int j = nis.size() - 1; j >= 0; --j){
					NetworkInterface ni = (NetworkInterface) nis.get(j);
					if(ni.getNicId() != null && ni.getNicId().intValue() == nicId){
						ObjectWrapper ow_ni = this.wrapNetworkInterface(ni, s);
						this.addToList(SERVER_NETWORK_INTERFACES, ow_ni);
						this.links.add(new Link(ow_ni, ow_nic,  Link.TYPE_BELONGS_TO_VLAN));
						nis.remove(j);
					}
				}
				SwitchPort port = ((CommonUC) uc).findSwitchPortByNic(nicId);
				if(port != null){
					// The switch is found from the port's system id and is fetched only if it has
					// not been listed yet.
					int swId = ((Nic) port).getSystemId();
					ObjectWrapper ow_sw = this.find(DcmObjectType.SWITCH, swId);
					if(ow_sw == null){
						ow_sw = this.wrap(((CommonUC) uc).findManagedSystem(swId));
						this.addToList(SERVER_SWITCHES, ow_sw);
					}
					ObjectWrapper ow_port = this.wrapSwitchPort(port, ow_sw.o);
					// wrapSwitchPort already added this port to column 1, so this call finds it
					// and changes nothing.
					this.addToList(SERVER_PORTS, ow_port);
					this.links.add(new Link(ow_port, ow_sw, Link.TYPE_BELONGS_TO_VLAN));
					this.links.add(new Link(ow_nic, ow_port,  Link.TYPE_CONNECTED_TO_PORT));
				}
				++i;
			}
			// Interfaces not bound to any NIC are still listed, but get no link.
			for(int j = nis.size() - 1; j >= 0; --j){
				NetworkInterface ni = (NetworkInterface) nis.get(j);
				this.addToList(SERVER_NETWORK_INTERFACES, this.wrapNetworkInterface(
						ni, s));
			}
			// Virtual IPs are gathered only after every interface is listed. The string id is
			// parsed back to an int for the lookup.
			iter = this.lists[SERVER_NETWORK_INTERFACES].iterator();
			while(iter.hasNext()){
				ObjectWrapper ow_ni = (ObjectWrapper) iter.next();
				Collection vips = uc.findVirtualIpByNetworkInterfaceId(Integer.parseInt(ow_ni.id));
				Iterator iter1 = vips.iterator();
				while(iter1.hasNext()){
					VirtualIp vip = (VirtualIp) iter1.next();
					ObjectWrapper ow_vip = this.wrap(vip);
					this.addToList(SERVER_VIPS, ow_vip);
					this.links.add(new Link(ow_ni, ow_vip,
							Link.TYPE_CONNECTED_TO));
					int lbId = vip.getLoadBalancerId();
					// Each load balancer is fetched once, and several virtual IPs on the same one
					// link to a single node.
					ObjectWrapper ow_lb = this.find(DcmObjectType.LOAD_BALANCER,
							lbId);
					if(ow_lb == null){
						ow_lb = this.wrap(((CommonUC) uc).findLoadBalancer(lbId));
						this.addToList(SERVER_LOAD_BALANCERS, ow_lb);
					}
					this.links.add(new Link(ow_vip, ow_lb,
							Link.TYPE_BELONGS_TO));
				}
			}
		}

	}

}
