package com.tencent.ad.cache;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Selects elements by the SDK's paths. A document path starts at the root element
 * ("/root/adList/item"); a node path names the context node itself in its first step
 * ("item/order_id" from an item). Each later step takes the first child element of that name,
 * or with "[*]" all of them ("/root/adList/item[*]"). A text is the trimmed text content; a
 * missing element gives null.
 */
public class XmlUtils {

	public static String getValue(Document doc, String path) {
		return selectDocumentText(doc, path);
	}

	public static String selectDocumentText(Document doc, String path) {
		ArrayList<Node> nodes = selectDocumentNodes(doc, path);
		return nodes.isEmpty() ? null : nodes.get(0).getTextContent().trim();
	}

	public static ArrayList<Node> selectDocumentNodes(Document doc, String path) {
		ArrayList<Node> result = new ArrayList<Node>();
		if (doc == null || path == null || doc.getDocumentElement() == null) {
			return result;
		}
		String[] steps = path.replaceFirst("^/", "").split("/");
		if (!stepName(steps[0]).equals(doc.getDocumentElement().getNodeName())) {
			return result;
		}
		result.add(doc.getDocumentElement());
		return walk(result, steps);
	}

	public static String selectText(Node node, String path) {
		ArrayList<Node> nodes = selectNodes(node, path);
		return nodes.isEmpty() ? null : nodes.get(0).getTextContent().trim();
	}

	public static ArrayList<String> selectTexts(Node node, String path) {
		ArrayList<String> texts = new ArrayList<String>();
		for (Node n : selectNodes(node, path)) {
			texts.add(n.getTextContent().trim());
		}
		return texts;
	}

	public static ArrayList<Node> selectNodes(Node node, String path) {
		ArrayList<Node> result = new ArrayList<Node>();
		if (node == null || path == null) {
			return result;
		}
		result.add(node);
		return walk(result, path.split("/"));
	}

	/** Applies steps[1..] to the nodes; steps[0] names the nodes themselves. */
	private static ArrayList<Node> walk(ArrayList<Node> nodes, String[] steps) {
		for (int i = 1; i < steps.length; i++) {
			String name = stepName(steps[i]);
			boolean all = steps[i].endsWith("[*]");
			ArrayList<Node> next = new ArrayList<Node>();
			for (Node parent : nodes) {
				for (Node c = parent.getFirstChild(); c != null; c = c.getNextSibling()) {
					if (c.getNodeType() == Node.ELEMENT_NODE && name.equals(c.getNodeName())) {
						next.add(c);
						if (!all) {
							break;
						}
					}
				}
			}
			nodes = next;
		}
		return nodes;
	}

	private static String stepName(String step) {
		return step.endsWith("[*]") ? step.substring(0, step.length() - 3) : step;
	}
}
