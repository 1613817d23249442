/*
 * Part of the stand-ins for the outside services (see ProviderServer): the places a business search
 * finds. No place directory can be had here, so the places are laid out around the point searched
 * from, named after the words searched for, at computed distances and bearings. The stand-in NLU
 * server's local search and the stand-in business search of the data portal both read them.
 */
package provider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Places {
	/** One place: where it is, how far from the point searched from, and how to reach it. */
	public static final class Place {
		public String name;
		public String address;
		public String phone;
		public String url;
		public double latitude;
		public double longitude;
		public int metres;
		public String rating;
		public int reviews;
	}

	private Places() {
	}

	/** Up to count places matching the keyword around (latitude, longitude), nearest first. */
	public static List<Place> around(String keyword, double latitude, double longitude, int count) {
		String title = title(keyword);
		int seed = keyword.toLowerCase(Locale.US).hashCode() & 0x7fffffff;
		List<Place> places = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			Place place = new Place();
			int street = 1 + (seed / (i + 1)) % 9;
			place.name = title + " on " + ordinal(street) + " Street";
			place.address = (100 + (seed >> i) % 900) + " " + ordinal(street) + " Street";
			place.metres = 200 + 350 * i + seed % 150;
			double bearing = Math.toRadians((seed % 360) + 120 * i);
			place.latitude = latitude + place.metres * Math.cos(bearing) / 111320.0;
			place.longitude = longitude
					+ place.metres * Math.sin(bearing) / (111320.0 * Math.cos(Math.toRadians(latitude)));
			place.phone = String.format(Locale.US, "555-01%02d", (seed + i * 37) % 100);
			place.url = "http://places.example/" + title.toLowerCase(Locale.US).replace(' ', '-') + "-" + (i + 1);
			place.rating = String.valueOf(3 + ((seed >> (i + 2)) % 5) / 2.0);
			place.reviews = 5 + (seed >> (i + 3)) % 200;
			places.add(place);
		}
		return places;
	}

	/** "coffee shops" gives "Coffee Shop": the words capitalised, a plural ending dropped. */
	static String title(String keyword) {
		StringBuilder title = new StringBuilder();
		for (String word : keyword.trim().split("\\s+")) {
			if (title.length() > 0) {
				title.append(' ');
			}
			title.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
		}
		String t = title.toString();
		return t.endsWith("s") && !t.endsWith("ss") ? t.substring(0, t.length() - 1) : t;
	}

	private static String ordinal(int n) {
		return n + (n == 1 ? "st" : n == 2 ? "nd" : n == 3 ? "rd" : "th");
	}
}
