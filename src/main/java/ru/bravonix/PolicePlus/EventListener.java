package ru.bravonix.PolicePlus;

import static ru.bravonix.PolicePlus.PolicePlus.*;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;

public class EventListener implements Listener {

	@EventHandler
	public void onPlayerDeath(EntityDeathEvent e) { //Add killer to the search list when he kills a player
		// Only player deaths caused directly by a player count; mob and environment kills are
		// ignored.
		if (e.getEntity() instanceof Player && e.getEntity().getKiller() instanceof Player) {
			// Если игрок не полицейский и не имеет разрешения на убийство, объявляем его в розыск
			if (!e.getEntity().getKiller().hasPermission("police.cankill") && !isPoliceMember(e.getEntity().getKiller().getName())) {
				addToSearch(e.getEntity().getKiller().getName());
				e.getEntity().getKiller().sendMessage(addedToSearch);
			}
			
			// A policeman is fined only when the victim was not wanted. Killing a wanted player
			// costs nothing and leaves the victim on the search list.
			if (isPoliceMember(e.getEntity().getKiller().getName()) && !inSearchList(((Player)e.getEntity()).getName()))
				chargeFine(e.getEntity().getKiller());
		}
	}
	
	@EventHandler
	public void onPlayerDamage(EntityDamageByEntityEvent e) { //Jail's suspected player when policeman hit suspected player with the police baton
		if (e.getDamager() instanceof Player && e.getEntity() instanceof Player) {
			if (isPoliceMember(((Player)e.getDamager()).getName()) && inSearchList(((Player)e.getEntity()).getName())) {
				ItemStack item = ((Player)e.getDamager()).getInventory().getItemInHand();
				// The baton is recognised by its display name alone, so any item renamed to
				// weaponname works here.
				if (item != null && (item.hasItemMeta() && item.getItemMeta().hasDisplayName() && item.getItemMeta().getDisplayName().equals(weaponname))) {
					// Cancelling the hit means the arrest deals no damage.
					e.setCancelled(true);
					jailPlayer((Player)e.getEntity());
					// The target is removed from the search list after the jail broadcast, so each
					// arrest pays one salary. A name listed twice stays wanted after a single
					// arrest.
					removeFromSearch(((Player)e.getEntity()).getName());
					paySalary((Player)e.getDamager());
				}
			}
		}
	}
	
	@EventHandler
	public void onItemDrop(PlayerDropItemEvent e) { //Forbid drop a police baton
		// Dropping is blocked only for police members, and only for a wooden sword carrying the
		// baton name.
		if (e.getItemDrop().getItemStack().hasItemMeta() && e.getItemDrop().getItemStack().getType() == Material.WOOD_SWORD
				&& e.getItemDrop().getItemStack().getItemMeta().hasDisplayName()
				&& e.getItemDrop().getItemStack().getItemMeta().getDisplayName().equals(weaponname)
				&& isPoliceMember(e.getPlayer().getName())) {
			e.setCancelled(true);
			e.getPlayer().sendMessage(cantdrop);
		}
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) { //Add police equipment when player join the server
		if (isPoliceMember(e.getPlayer().getName())) {
			// Equipment is reissued on every join. addEquipment clears old named items first, so
			// batons and radars do not pile up.
			addEquipment(e.getPlayer());
		}
	}

}
