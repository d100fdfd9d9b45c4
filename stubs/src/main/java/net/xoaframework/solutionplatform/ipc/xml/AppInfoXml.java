/*
 * Host stand-in: stands in for the host platform's app.xml reader.
 */
package net.xoaframework.solutionplatform.ipc.xml;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AppInfoXml {

	private String name;
	private String version;
	private String release;
	private String provider;
	private String description;
	private String vendorRegId;
	private String appRegId;

	/**
	 * Reads an app.xml: root <app> with child elements name, version, release, provider,
	 * description, vendorRegId, appRegId. With strict, name, version, vendorRegId and appRegId are
	 * required. Throws IllegalArgumentException when the document is malformed.
	 */
	public static AppInfoXml parseXoae(boolean strict, InputStream in) {
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			root = factory.newDocumentBuilder().parse(in).getDocumentElement();
		} catch (Exception e) {
			throw new IllegalArgumentException("Malformed app.xml: " + e.getMessage(), e);
		}
		if (!"app".equals(root.getTagName())) {
			throw new IllegalArgumentException("Malformed app.xml: root element is <" + root.getTagName() + ">, not <app>");
		}
		AppInfoXml info = new AppInfoXml();
		info.name = child(root, "name");
		info.version = child(root, "version");
		info.release = child(root, "release");
		info.provider = child(root, "provider");
		info.description = child(root, "description");
		info.vendorRegId = child(root, "vendorRegId");
		info.appRegId = child(root, "appRegId");
		if (strict && (info.name == null || info.version == null || info.vendorRegId == null || info.appRegId == null)) {
			throw new IllegalArgumentException("Malformed app.xml: name, version, vendorRegId and appRegId are required");
		}
		return info;
	}

	private static String child(Element root, String tag) {
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE && tag.equals(node.getNodeName())) {
				return node.getTextContent().trim();
			}
		}
		return null;
	}

	public String getName() { return name; }
	public String getVersion() { return version; }
	public String getRelease() { return release; }
	public String getProvider() { return provider; }
	public String getDescription() { return description; }
	public String getVendorRegId() { return vendorRegId; }
	public String getAppRegId() { return appRegId; }
}
