package com.quasavio.kanaha.tcdrivermanager;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.util.Properties;
import java.util.Stack;

/**
 * This class implements the dependency tree. You can find any driver's
 * dependency by traversing the tree.
 * 
 */

public class DependencyTree {
	/**
	 * Set by populateTree. It is replaced each time populateTree runs.
	 */
	private DriverNode root = null;

	/**
	 * Rebuilt by every isCyclicDependency call. getCycle drains it.
	 */
	private Stack cycleStack; // used to build the detailed list of detected
							  // cycle

	private DriverInfoTable driverInfoTable;

	private java.util.Properties configProperties;

	public DriverNode getRoot() {
		return root;
	}

	/**
	 * Constructor
	 * 
	 * @param driverInfoTable
	 *            the driver info table
	 * @param configProperties
	 *            config properties
	 */
	public DependencyTree( DriverInfoTable driverInfoTable, Properties configProperties ) {
		this.driverInfoTable = driverInfoTable;
		this.configProperties = configProperties;
	}

	/**
	 * Insert a root object into the dependency tree
	 * 
	 * @param name
	 *            the name of the object
	 */
	private void insertRoot( String name ) {
		DriverNode dn = new DriverNode(name, null);
		root = dn;
	}

	/**
	 * Reads the driver's file and returns the drivers (including versions)
	 * that this driver depends on
	 * 
	 * @param driverName
	 *            the name of the driver
	 * @exception TCDriverManagerException
	 *                thrown when some resource loading exception occurs
	 */
	private DriverInfo[] getDependencyFromTCDriver( String driverName ) throws TCDriverManagerException {
		// Falls back to a default table the first time one is needed, and keeps it for later
		// calls.
		if (driverInfoTable == null) // no table was supplied
			driverInfoTable = new DriverInfoTable();

		String fileName = driverInfoTable.getFileName(driverName);

		DriverFile driverFile = new DriverFile(fileName, configProperties);

		DriverAssembly da = driverFile.getDriverAssembly();

		DriverInfo[] dependencies = da.getDependencies();

		return dependencies;
	}

	/**
	 * Find out whether there is a dependency cycle
	 * 
	 * @param currentNode
	 *            the DriverNode
	 * @param parent
	 *            the driver's parent node in the cycle detection tree
	 * @return true if there exists a cycle; else return false
	 */
	private boolean isCyclicDependency( DriverNode currentNode, DriverNode parent ) {
		// Walks from parent up to the root, pushing the current name and then each ancestor's
		// name. The whole path is kept, not only the loop. For root R, then A, then B, and B
		// depending on A, the stack holds A, B, A, R, which pops as R->A->B->A.
		String keyName = currentNode.getName();
		DriverNode node = parent;
		cycleStack = new Stack();
		cycleStack.push(keyName);
		boolean cycleFound = false;

		while (node != null) {
			String nodeName = node.getName();
			cycleStack.push(nodeName);
			if (nodeName.equals(keyName)) {
				cycleFound = true;
			}
			node = node.getParent();
		}

		return cycleFound;
	}

	/**
	 * Get the dependency cycle
	 * 
	 * @return the cycle in the format like A->B->A
	 */
	private String getCycle() {
		// Pops the stack, so a second call returns an empty string until the next cycle check.
		String s = "";
		if (cycleStack != null) {
			while (!cycleStack.isEmpty()) {
				s += (String) cycleStack.pop();
				if (!cycleStack.isEmpty())
					s += ("->");
			}
			return s;
		}
		else
			return s;
	}

	/**
	 * Set driverInfoTable to this DependencyTree
	 * 
	 * @param dit
	 *            the driverInfoTable
	 */
	public void setDriverInfoTable( DriverInfoTable dit ) {
		driverInfoTable = dit;
	}

	/**
	 * Populate the dependency tree
	 * 
	 * @param originalDriver
	 *            the name of the driver from which we started to populate the tree
	 * @param dependencies
	 *            the dependency array
	 * @param parent
	 *            the parent node of the current dependency tree
	 */
	public void populateDependency( String originalDriver, DriverInfo[] dependencies, DriverNode parent )
			throws TCDriverManagerException {
		// A null dependency array or parent ends this branch of the recursion.
		if (dependencies == null)
			return;
		if (parent == null)
			return;

		// The children are read back as nodes built from the dependencies.
		parent.setDependencyList(dependencies);

		DriverNode[] dnList = parent.getDependencyList();

		for (int i = 0; i < dnList.length; i++) { // for each dependent node do
		// the following

			DriverNode currentNode = dnList[i];

			// Checked before recursing, so a cycle aborts instead of recursing forever. The error
			// carries the starting driver and the path.
			if (isCyclicDependency(currentNode, parent)) {
				// a cycle was found, abort
				throw new TCDriverManagerException(ErrorCode.tdmCircularDriverDependency, new String[] { originalDriver, getCycle() });
			}

			String driverName = currentNode.getName();
			// Depth-first. A driver reached by two paths has its file read again and appears under
			// each parent.
			populateDependency(originalDriver, getDependencyFromTCDriver(driverName), currentNode);
		}

		return;
	}

	/**
	 * Populate the dependency tree
	 * 
	 * @param driverName
	 *            the name of a driver
	 * @exception TCDriverManagerException
	 */
	public void populateTree( String driverName ) throws TCDriverManagerException {
		// Any earlier tree is discarded and rebuilt from this driver.
		insertRoot(driverName);
		populateDependency(driverName, getDependencyFromTCDriver(driverName), root);
	}
}
