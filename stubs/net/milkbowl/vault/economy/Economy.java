// Stand-in for Vault's economy: a bank in memory.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

public class Economy {
	private final Map<String, Double> balances = new HashMap<>();

	public double getBalance(String name) { return balances.getOrDefault(name, 0.0); }

	public EconomyResponse depositPlayer(String name, double amount) {
		balances.put(name, getBalance(name) + amount);
		return new EconomyResponse(null);
	}

	public EconomyResponse withdrawPlayer(String name, double amount) {
		// Refuses overdrafts; in Vault, each economy plug-in decides this itself.
		return getBalance(name) < amount ? new EconomyResponse("Insufficient funds") : depositPlayer(name, -amount);
	}
}
