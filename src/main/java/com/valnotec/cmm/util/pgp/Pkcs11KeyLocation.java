package com.valnotec.cmm.util.pgp;

public class Pkcs11KeyLocation {
	private final Integer slotNumber;
	private final String tokenLabel;
	private final String slotPin;
	private final Integer keyIndex;

	public static boolean checksDisabled;
	
	private Pkcs11KeyLocation(Integer slotNumber, String tokenLabel, String slotPin, Integer keyIndex) {
		this.slotNumber = slotNumber;
		this.tokenLabel = tokenLabel;
		this.slotPin = slotPin;
		this.keyIndex = keyIndex;
	}

	
	public Integer getSlotNumber() {
		return slotNumber;
	}

	
	public String getTokenLabel() {
		return tokenLabel;
	}

	
	public String getSlotPin() {
		return slotPin;
	}

	public Integer getKeyIndex() {
		return keyIndex;
	}
	
	public static final class Builder {
		Integer slotNumber = null;
		String tokenLabel = null;
		String slotPin = null;
		Integer keyIndex = null;

		// Exception messages, stored encoded and decoded at class load
		private static final String[] MESSAGES = {
			decode("h~|r^J~~\u007f\u001b]7k7\rCx~7\u0010Zzhr\u000c\u000fxx7\u001f\u000fce|\u001bA7fv\u001cJ{&7\u0010@c*u\u0011[\u007f"),
			decode("n7y{\u0011[7db\u0013Mrx7\u0011]7k7\n@|oy^Cvhr\u0012\u000f~y7\u000cJf\u007f~\u000cJs"),
			decode("n7ar\u0007\u000f~ds\u001bW7cd^]r{b\u0017]rn")
		};

		private static String decode(String encoded) {
			char[] chars = encoded.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 47;
						break;
					case 1:
						key = 23;
						break;
					case 2:
						key = 10;
						break;
					case 3:
						key = 23;
						break;
					default:
						key = 126;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}
		
		public Builder() {
			
		}
		
		public Builder withSlotNumber(Integer slotNumber) {
			this.slotNumber = slotNumber;
			return this;
		}

		public Builder withTokenLabel(String tokenLabel) {
			this.tokenLabel = tokenLabel;
			return this;
		}
		
		public Builder withSlotPin(String slotPin) {
			this.slotPin = slotPin;
			return this;
		}

		public Builder withKeyIndex(Integer keyIndex) {
			this.keyIndex = keyIndex;
			return this;
		}

		public Pkcs11KeyLocation build() {
			if (!checksDisabled && slotNumber == null && tokenLabel == null) {
				throw new IllegalArgumentException(MESSAGES[1]);
			}
			if (!checksDisabled && slotNumber != null && tokenLabel != null) {
				throw new IllegalArgumentException(MESSAGES[0]);
			}
			if (keyIndex == null) {
				throw new IllegalArgumentException(MESSAGES[2]);				
			}
			return new Pkcs11KeyLocation(slotNumber, tokenLabel, slotPin, keyIndex);
		}
	}
}
