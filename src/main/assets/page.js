// Called by PrivacyActivity once a page has loaded.
function setCompany(name) { document.querySelectorAll('.company').forEach(function (e) { e.textContent = name; }); }
function textModify(name) { document.querySelectorAll('.app').forEach(function (e) { e.textContent = name; }); }
function setNotice(text) { var e = document.getElementById('notice'); e.textContent = text; e.style.display = 'block'; }
