/*
 * Converts a string into a boxed value chosen by a numeric type code from 1 to 6; unknown codes
 * and parse failures both yield null.
 */
package app.provider;

import app.log.Log2;

public final class TypeResolver {
	public static Object resolve(int type, String result) {
		try {
			switch (type) {
			    case 1:
			        return Integer.valueOf(Integer.parseInt(result));
			    case 2:
			        return Long.valueOf(Long.parseLong(result));
			    case 3:
			        return result;
			    case 4:
			        // parseBoolean never throws: any text other than a case-insensitive "true",
			        // including null, gives false.
			        return Boolean.valueOf(Boolean.parseBoolean(result));
			    case 5:
			        return Float.valueOf(Float.parseFloat(result));
			    case 6:
			        return Double.valueOf(Double.parseDouble(result));
			    default:
			        Log2.error("MicroMsg.SDK.PluginProvider.Resolver", "unknown type");
			        break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
