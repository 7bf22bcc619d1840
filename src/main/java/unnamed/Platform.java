/*
 * Maps the platforms an application can run on to fixed integers for Thrift. findByValue turns an
 * integer back into its constant and returns null for any integer it does not list.
 */
package unnamed;

/*
 * An enum defining the different platforms applications can run on.
 */

public enum Platform implements org.apache.thrift.TEnum {
	IOS(1),
	ANDROID(2),
	WINDOWS(3),
	UNKNOWN(100),
	;
	
	private final int value;
	
	Platform(int value){
		this.value = value;
	}
	
	public int getValue(){
		return this.value;
	}
	
	public static Platform findByValue(int value){
		Platform platform;
		
		switch (value){
			case 1:
				platform = IOS;
				break;
			case 2:
				platform = ANDROID;
				break;
			case 3:
				platform = WINDOWS;
				break;
			case 100:
				platform = UNKNOWN;
				break;
			default:
				platform = null;
		}
		
		return platform;
	}
}
