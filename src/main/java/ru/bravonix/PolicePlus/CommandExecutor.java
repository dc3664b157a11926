/*
 * Handles the police command by its argument count. With two or more arguments, the second names
 * an online player: admins (console or police.admin) may add or remove police members, and the
 * console or police members may put that player on the search list or take them off it. With one
 * argument, police members get equipment or aim their compass at the nearest target, and both the
 * console and police members may list members or targets. All state lives in PolicePlus's static
 * lists and helpers, reached through the static import.
 */
package ru.bravonix.PolicePlus;

import static ru.bravonix.PolicePlus.PolicePlus.*;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class CommandExecutor implements org.bukkit.command.CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Only args[0] and args[1] are read, and any further arguments are ignored.
		if (args.length >= 2) {
			
			// A target who is offline or unknown stops every two-argument subcommand here,
			// including removemember.
			if (Bukkit.getPlayer(args[1]) == null) {
				sender.sendMessage(wrongPlayer);
				return true;
			}
			// getPlayer also matches the start of a name, so the lists get the player's full name.
			args[1] = Bukkit.getPlayer(args[1]).getName();
			
			// Console or a player with police.admin may add or remove members; any other sender
			// or subcommand goes on to the police-member check below.
			if ((sender instanceof ConsoleCommandSender) || (sender instanceof Player && sender.hasPermission("police.admin"))) {
				// No duplicate check is made, so running addmember twice lists the name twice.
				if (args[0].equalsIgnoreCase("addmember")) {
					addPoliceMember(args[1]);
					sender.sendMessage(success);
					Bukkit.getPlayer(args[1]).sendMessage(addedtopolice);
					return true;
				}
				if (args[0].equalsIgnoreCase("removemember")) {
					removePoliceMember(args[1]);
					Bukkit.getPlayer(args[1]).sendMessage(removedfrompolice);
					sender.sendMessage(success);
					return true;
				}
			}
			// An admin who is not a police member and sends anything but addmember or removemember
			// lands in the else branch. A police member with an unknown subcommand falls through
			// to return false.
			if ((sender instanceof ConsoleCommandSender) || (sender instanceof Player && isPoliceMember(sender.getName()))) {
				if (args[0].equalsIgnoreCase("addToSearch")) {
					addToSearch(args[1]);
					sender.sendMessage(success);
					return true;
				}
				if (args[0].equalsIgnoreCase("removeFromSearch")) {
					removeFromSearch(args[1]);
					sender.sendMessage(success);
					return true;
				}
			} else {
				sender.sendMessage(noPermissionMsg);
				return true;
			}
			
		} else if (args.length >= 1) {
			
			// The console skips getequipment and gettarget, which need a player, and goes straight
			// to the listings. A player who is not a police member is stopped below for every
			// one-argument subcommand, listings included.
			if (sender instanceof Player) {
				
				if (!isPoliceMember(sender.getName())) {
					sender.sendMessage(notapoliceman);
					return true;
				}
				
				if (args[0].equalsIgnoreCase("getequipment")) {
					addEquipment((Player) sender);
					return true;
				}
				if (args[0].equalsIgnoreCase("gettarget")) {
					// p is null when no listed target is online in the sender's world, and the
					// compass then keeps its old target.
					Player p = getNearestSuspectedPlayer((Player) sender);
					if (p != null) {
						((Player) sender).setCompassTarget(p.getLocation());
						sender.sendMessage(newtarget);
						return true;
					} else {
						sender.sendMessage(notarget);
						return true;
					}
				}
				
			}
			
			// Example: members ["Alex","Sam"] give a green header, then "1. Alex" and "2. Sam",
			// with the colour reset before each name.
			if (args[0].equalsIgnoreCase("members")) {
				if (policeMembers.size() > 0) {
					ArrayList<String> nlist = new ArrayList<String>();
					nlist.add(ChatColor.GREEN + "======== ALL POLICEMANS ========");
					for (int i = 0; i < policeMembers.size(); i++) {
						nlist.add(ChatColor.GREEN + String.valueOf(i + 1) + ". " + ChatColor.RESET + policeMembers.get(i));
					}
					// All lines go out in a single sendMessage call.
					sender.sendMessage(nlist.toArray(new String[nlist.size()]));
					return true;
				} else {
					sender.sendMessage("There are no policemen.");
					return true;
				}
			}
			
			if (args[0].equalsIgnoreCase("targets")) {
				if (searchList.size() > 0) {
					ArrayList<String> nlist = new ArrayList<String>();
					nlist.add(ChatColor.RED + "======== ALL TARGETS ========");
					for (int i = 0; i < searchList.size(); i++) {
						nlist.add(ChatColor.RED + String.valueOf(i + 1) + ". " + ChatColor.RESET + searchList.get(i));
					}
					sender.sendMessage(nlist.toArray(new String[nlist.size()]));
					return true;
				} else {
					sender.sendMessage("There are no targets now.");
					return true;
				}
			}
			
		}
		
		// Reached with no arguments or an unmatched subcommand, so Bukkit shows the command's
		// usage text.
		return false;
	}

}
