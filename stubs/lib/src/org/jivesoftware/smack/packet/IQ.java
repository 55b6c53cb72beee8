// Stand-in for Smack 3.x org.jivesoftware.smack.packet.IQ, written for this project.
package org.jivesoftware.smack.packet;

/**
 * An iq stanza; subclasses give the child element.
 */
public abstract class IQ extends Packet {
	private Type type = Type.GET;

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = (type == null) ? Type.GET : type;
	}

	/**
	 * The child element's XML, or null for none.
	 */
	public abstract String getChildElementXML();

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<iq").append(getAttributesXML()).append(" type=\"").append(type).append("\">");
		String child = getChildElementXML();
		if (child != null) {
			buf.append(child);
		}
		buf.append("</iq>");
		return buf.toString();
	}

	public enum Type {
		GET, SET, RESULT, ERROR;

		/**
		 * The wire value of the type attribute; an unknown or missing one is taken as get.
		 */
		public static Type fromString(String type) {
			for (Type t : values()) {
				if (t.toString().equals(type)) {
					return t;
				}
			}
			return GET;
		}

		@Override
		public String toString() {
			return name().toLowerCase();
		}
	}
}
