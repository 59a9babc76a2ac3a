package me.selrara.johnenchanter.managers;

import java.util.HashSet;
import java.util.Set;

import me.selrara.johnenchanter.JohnEnchanter;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class DelayManager {

	/**
	 * The set is static and keyed by name, so one click blocks both the anvil and the table menus
	 * for the delay.
	 */
	private static Set<String> delay = new HashSet<>();
	
	/**
	 * Returns true while the player is cooling down. Otherwise it starts a 7-tick cooldown (0.35 s
	 * at 20 TPS) and returns false.
	 */
	public static boolean temDelay(Player p) {
		//Verifica se tem delay
		if(delay.contains(p.getName())) {
			return true;
		}
		//adiciona o delay
		delay.add(p.getName());
		
		//remove o delay em 7 ticks
		Bukkit.getScheduler().runTaskLater(JohnEnchanter.getInstance(), ()-> delay.remove(p.getName()), 7);
		return false;
	}
	
}
