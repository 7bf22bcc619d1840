package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import android.util.SparseArray;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class WhitelistUtils extends ThriftSerializerUtils {
	private static final Logger logger = LoggerFactory.getLogger("WhitelistThriftTool");

	/**
	 * Collects the icon and tile urls of all apps whose icon is not integrated.
	 */
	public static Set<String> collectAppKeys(WhitelistResponse whitelist){
		// A set, so an icon or tile URL shared by several apps appears once.
		Set<String> urls = new HashSet<>();
		if(!whitelist.isSetUpdatedApps())
			return urls;
		
		for(TClientApp app : whitelist.getUpdatedApps()){
			AppInfo2 info = app.getAppInfo();
			if(!info.isIntegratedIcon()){
				urls.add(info.getIcon());
				urls.add(info.getTile());
			}
		}
		
		return urls;
	}
	
	/**
	 * Merges an updated whitelist into the current one. If customer or whitelist name
	 * differ, the updated whitelist is used as it is.
	 * @return The new whitelist.
	 */
	public static WhitelistResponse mergeWhitelists(WhitelistResponse current, WhitelistResponse updated){
		// The merge happens only when both customer and whitelist name match. Otherwise the
		// updated whitelist is returned as it is.
		if(updated.getCustomer().equals(current.getCustomer()) && updated.getWhitelistName().equals(current.getWhitelistName())){
			/* create the merged whitelist */
			WhitelistResponse response = new WhitelistResponse();
			
			/* regions, timestamp and status are taken from updated, struct info from current */
			response.setRegionLists(updated.getRegionLists());
			// Struct info is the only top-level field kept from current.
			response.setStructInfo(current.getStructInfo());
			response.setLastUpdated(updated.getLastUpdated());
			response.setResponseInfo(updated.getResponseInfo());
			
			/* whitelist meta and categories from updated */
			response.setWhitelistName(updated.getWhitelistName());
			response.setCustomer(updated.getCustomer());
			response.setCategories(updated.getCategories());
			
			/* updated apps keyed by app id */
			SparseArray<TClientApp> updatedApps = new SparseArray<>();
			
			/* update apps if are set */
			if(updated.isSetUpdatedApps())
				for(TClientApp app : updated.getUpdatedApps())
					updatedApps.put(app.getAppInfo().getId(),app);

			/* 
			 * First, we match the apps of the current whitelist to the updated apps. Then we keep
			 * the merged apps that are listed in the regions, falling back to the updated apps.
			 */ 
			/* clean unavailable apps from whitelist */
			response.setUpdatedApps(collectRegionApps(matchAvailableApps(updatedApps, current.getUpdatedApps()), updatedApps, response.getRegionLists()));
			// updatedApps is keyed by id, so a repeated id keeps the app iterated last. The
			// response holds only apps whose id appears in some region.
			updated = response;
		} else{
			// Every app gets its own currentTimeMillis call, so stamps may differ by a few
			// milliseconds.
			logger.trace("Using updated whitelist because customer/whitelist name is different from current.");
			/* set current time to each available app */
			if(updated.isSetUpdatedApps())
				for(TClientApp app : updated.getUpdatedApps())
					app.setAvailableSince(System.currentTimeMillis());
		}
		
		return updated;
	}

	/**
	 * @return updated apps with available since date from current
	 */
	private static SparseArray<TClientApp> matchAvailableApps(SparseArray<TClientApp> updated, Set<TClientApp> current) {
		// Result holds only ids present in current. Apps that are new in updated are added later
		// from the updated map.
		SparseArray<TClientApp> apps = new SparseArray<>();
		if(current == null)
			return apps;
		
		/* copy updated apps to current apps but set availableSince from current */
		for(TClientApp app : current){
			TClientApp currentApp = updated.get(app.getAppInfo().getId());
			// The integrated flag survives only if current had it and neither icon nor tile URL
			// changed. Otherwise it becomes false, and collectAppKeys then includes that app's
			// URLs.
			if(currentApp  != null){
				/* current app in updated list, update integrated icon */
				if(app.getAppInfo().isIntegratedIcon() && app.getAppInfo().getIcon().equals(currentApp.getAppInfo().getIcon()) && app.getAppInfo().getTile().equals(currentApp.getAppInfo().getTile()))
					currentApp.getAppInfo().setIntegratedIcon(true);
				else
					currentApp.getAppInfo().setIntegratedIcon(false);
			
				/* put it in return map and use availableSince from current one */
				TClientApp mergedApps = new TClientApp(currentApp);
				// Keeps the time the app first became available, not the time of this update.
				mergedApps.setAvailableSince(app.getAvailableSince());
				
				apps.put(currentApp.getAppInfo().getId(), mergedApps);
			} else{
				// Apps missing from updated are kept as copies here. They survive only if a region
				// still lists them.
				apps.put(app.getAppInfo().getId(), new TClientApp(app));
			}
		}

		return apps;
	}
	
	/**
	 * Returns the apps that are listed in the given regions. Apps missing from the first
	 * array are taken from the second one with the available since date set to now.
	 */
	private static Set<TClientApp> collectRegionApps(SparseArray<TClientApp> updated, SparseArray<TClientApp> current, Set<RegionList> regions){
		// Here the second map is the updated map, so the fallback covers apps new in this update.
		// Ids listed in regions but found in neither map are dropped.
		Set<Integer> appIds = new HashSet<>();
		Set<TClientApp> regionApps = new HashSet<>();
		
		/* collect apps in each region */
		for(RegionList region : regions){
			if(region.getApps() != null)
				appIds.addAll(region.getApps());
			else
				logger.warn("Got null for the following region's app list: {}",region);
		}
		
		/* build region apps */
		for(Integer appId : appIds){
			TClientApp updatedApp = updated.get(appId);
			
			/* add updated if exists */
			if(updatedApp != null)
				regionApps.add(updatedApp);
			else {
				updatedApp = current.get(appId);
				if(updatedApp != null){
					/* current app should be available if in region list */
					updatedApp.setAvailableSince(System.currentTimeMillis());
					// The app object stored in the updated map itself gets the new availableSince.
					regionApps.add(updatedApp);
				}
			}
		}
		
		return regionApps;
	}

	/**
	 *  Parses a downloaded whitelist from the stream to a thrift object.
	 * @return WhitelistResponse thrift object.
	 */
	public static WhitelistResponse parseWhitelist(InputStream in) throws IOException{
		return WhitelistParser.parseWhitelist(in);
	}
}
