// Stand-in for the Jail plug-in.
package com.matejdro.bukkit.jail;

public class JailCell {
	private final String name;
	String prisoner;

	JailCell(String name) { this.name = name; }

	public String getName() { return name; }
}
