/*
 * Pairs each constant with two partner constants. getRestrict runs Water to Fire to Wood and back
 * to Water, Sun and Month point at each other, and HP and Empty point at themselves. getRestricted
 * is the reverse map, so x.getRestrict().getRestricted() gives back x for every constant.
 */
package me.gall.zuma.state.po.type;

public enum FiveElement {
	Water {
		@Override
		public FiveElement getRestrict() {
			return Fire;
		}

		@Override
		public FiveElement getRestricted() {
			return Wood;
		}
	},
	Fire {
		@Override
		public FiveElement getRestrict() {
			return Wood;
		}

		@Override
		public FiveElement getRestricted() {
			return Water;
		}
	},
	Wood {
		@Override
		public FiveElement getRestrict() {
			return Water;
		}

		@Override
		public FiveElement getRestricted() {
			return Fire;
		}
	},
	Sun {
		@Override
		public FiveElement getRestrict() {
			return Month;
		}

		@Override
		public FiveElement getRestricted() {
			return Month;
		}
	},
	Month {
		@Override
		public FiveElement getRestrict() {
			return Sun;
		}

		@Override
		public FiveElement getRestricted() {
			return Sun;
		}
	},
	HP {
		@Override
		public FiveElement getRestrict() {
			return HP;
		}

		@Override
		public FiveElement getRestricted() {
			return HP;
		}
	},
    Empty {
        @Override
        public FiveElement getRestrict() {
            return Empty;
        }

        @Override
        public FiveElement getRestricted() {
            return Empty;
        }
    };


	/**
	 * Each constant overrides this, so the switch over partners lives in the constant bodies
	 * rather than in a lookup table.
	 */
	public abstract FiveElement getRestrict();

	public abstract FiveElement getRestricted();
	
}
