// Stand-in for the Bukkit API.
package org.bukkit.command;

public interface CommandSender {
	String getName();

	void sendMessage(String message);

	default void sendMessage(String[] messages) {
		for (String message : messages)
			sendMessage(message);
	}

	boolean hasPermission(String name);
}
