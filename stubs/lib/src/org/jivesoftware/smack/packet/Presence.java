// Stand-in for Smack 3.x org.jivesoftware.smack.packet.Presence, written for this project.
package org.jivesoftware.smack.packet;

public class Presence extends Packet {
	private final Type type;

	public Presence(Type type) {
		this.type = type;
	}

	@Override
	public String toXML() {
		// available 是默认值，不写type属性
		return "<presence" + getAttributesXML() + (type == Type.available ? "" : " type=\"" + type + "\"") + "/>";
	}

	public enum Type {
		available, unavailable
	}
}
