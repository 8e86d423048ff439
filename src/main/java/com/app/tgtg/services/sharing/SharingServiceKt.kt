package com.app.tgtg.services.sharing
