// Stand-in for the Jail plug-in.
package com.matejdro.bukkit.jail;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Location;

public class JailZone {
	private final String name;
	final Location location;
	final List<JailCell> cells = new ArrayList<>();

	JailZone(String name, Location location, String[] cells) {
		this.name = name;
		this.location = location;
		for (String cell : cells)
			this.cells.add(new JailCell(cell));
	}

	public String getName() { return name; }

	public JailCell getEmptyCell() {
		for (JailCell cell : cells)
			if (cell.prisoner == null)
				return cell;
		return null;
	}
}
