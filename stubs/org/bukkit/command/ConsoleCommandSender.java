// Stand-in for the Bukkit API.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class ConsoleCommandSender implements CommandSender {
	public final List<String> messages = new ArrayList<>();

	public String getName() { return "CONSOLE"; }

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println(message);
	}

	/**
	 * Always true; the real console lacks permissions whose default is false.
	 */
	public boolean hasPermission(String name) { return true; }
}
