package com.sf.module.frameworkimpl.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Query;

public class DaoHelper {

	/** "3, 3,,4" gives {3, 4}; null or blank gives an empty set. */
	public static Set<Long> stringToLongSet(String s, String separator) {
		Set<Long> result = new LinkedHashSet<Long>();
		if (s == null) {
			return result;
		}
		for (String piece : s.split(separator)) {
			if (piece.trim().length() > 0) {
				result.add(Long.valueOf(piece.trim()));
			}
		}
		return result;
	}

	/**
	 * Runs the update once per chunk of at most batchSize ids bound to the list parameter, with the
	 * further named parameters given as name, value pairs. An empty set runs nothing.
	 */
	public static int executeUpdateInAll(Query query, String listParam, Set<Long> ids, int batchSize, Object... namedParams) {
		int count = 0;
		List<Long> all = new ArrayList<Long>(ids);
		for (int i = 0; i + 1 < namedParams.length; i += 2) {
			query.setParameter((String) namedParams[i], namedParams[i + 1]);
		}
		for (int from = 0; from < all.size(); from += batchSize) {
			query.setParameterList(listParam, all.subList(from, Math.min(from + batchSize, all.size())));
			count += query.executeUpdate();
		}
		return count;
	}
}
