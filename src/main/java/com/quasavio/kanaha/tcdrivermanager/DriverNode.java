/*
 * Builds a tree of driver names. setDependencyList makes one child node per DriverInfo, and each
 * child points back to this node as its parent. The list stays null until it is given a non-null
 * array.
 */
package com.quasavio.kanaha.tcdrivermanager;

public class DriverNode {
	private DriverNode parent;
	private DriverNode[] dependency;
	private String name;

	public DriverNode(String name, DriverNode parent) {
		this.name = name;
		this.parent = parent;
		dependency = null;
	}

	public String getName() {
		return name;
	}

	public void setDependencyList(DriverInfo[] di) {
		if (di != null) {
			dependency = new DriverNode[di.length];
			for (int i = 0; i < di.length; i++) {
				String nodeName = di[i].getName();
				dependency[i] = new DriverNode(nodeName, this);
			}
		}
	}

	public DriverNode[] getDependencyList() {
		return dependency;
	}

	public DriverNode getParent() {
		return parent;
	}
}
