package stubs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Stand-in for the broker's trade server, its state: accounts, holders, funds, positions, orders, deals,
 * bank accounts, the field dictionary…, one table per file stubs/data/trade/NAME.txt, cells split
 * by '|', the first line naming the columns (a field id of the trade protocol, or a plain name for
 * what only the server knows), '#' lines are comments. Loaded once; changes are kept in memory for
 * the life of the server, and save() writes them back.
 */
public class TradeData {
	/** One table: its column names and its rows, each row a map column → cell. */
	public static class Table {
		public final List<String> columns = new ArrayList<>();
		public final List<Map<String, String>> rows = new ArrayList<>();

		public List<Map<String, String>> where(Predicate<Map<String, String>> filter) {
			List<Map<String, String>> out = new ArrayList<>();
			for (Map<String, String> row : rows)
				if (filter.test(row))
					out.add(row);
			return out;
		}

		/** The rows whose column holds value. */
		public List<Map<String, String>> where(String column, String value) {
			return where(r -> value != null && value.equals(r.get(column)));
		}

		public Map<String, String> first(String column, String value) {
			List<Map<String, String>> found = where(column, value);
			return found.isEmpty() ? null : found.get(0);
		}

		/** Adds a row; columns not in the table yet are added to it. */
		public Map<String, String> add(Map<String, String> row) {
			for (String c : row.keySet())
				if (!columns.contains(c))
					columns.add(c);
			Map<String, String> copy = new LinkedHashMap<>(row);
			rows.add(copy);
			return copy;
		}
	}

	private final File dir;
	private final Map<String, Table> tables = new TreeMap<>();

	public TradeData(File dir) throws Exception {
		this.dir = dir;
		File[] files = dir.listFiles((d, n) -> n.endsWith(".txt"));
		if (files == null)
			throw new IllegalArgumentException("no trade data in " + dir);
		for (File f : files)
			tables.put(f.getName().substring(0, f.getName().length() - 4), read(f));
	}

	private static Table read(File f) throws Exception {
		Table t = new Table();
		for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] cells = line.split("\\|", -1);
			if (t.columns.isEmpty()) {
				for (String c : cells)
					t.columns.add(c.trim());
				continue;
			}
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 0; i < t.columns.size(); i++)
				row.put(t.columns.get(i), i < cells.length ? cells[i] : "");
			t.rows.add(row);
		}
		return t;
	}

	/** The named table; an unknown name gives a new empty table (kept, so rows can be added). */
	public synchronized Table table(String name) {
		return tables.computeIfAbsent(name, n -> new Table());
	}

	/** Writes every table back to its file (into another folder when given). */
	public synchronized void save(File to) throws Exception {
		File out = to != null ? to : dir;
		out.mkdirs();
		for (Map.Entry<String, Table> e : tables.entrySet()) {
			StringBuilder sb = new StringBuilder(String.join("|", e.getValue().columns)).append('\n');
			for (Map<String, String> row : e.getValue().rows) {
				List<String> cells = new ArrayList<>();
				for (String c : e.getValue().columns)
					cells.add(row.getOrDefault(c, ""));
				sb.append(String.join("|", cells)).append('\n');
			}
			Files.write(new File(out, e.getKey() + ".txt").toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
		}
	}
}
