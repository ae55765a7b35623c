// Functions called by the HTML of the console's tags (com.quasavio.kanaha.webui.taglib).

// true while an open menu may be hidden
var somethingToHide = false;
// the open menu
var shownMenu = null;

// expandTrigger / expandableBox: shows or hides box T_<id> and switches the image I_<id>
function toggleVisibility(id) {
  var box = document.getElementById('T_' + id);
  var image = document.getElementById('I_' + id);
  var open = box.style.display == 'none';
  box.style.display = open ? '' : 'none';
  if (image != null) {
    image.src = image.src.replace(open ? 'tree_closed' : 'tree_open', open ? 'tree_open' : 'tree_closed');
  }
  return false;
}

// menu: shows the menu table below the element that opened it
function showMenu(id, element) {
  if (shownMenu != null) hideMenu(shownMenu);
  var menu = document.getElementById(id);
  var rect = element.getBoundingClientRect();
  menu.style.left = (rect.left + window.pageXOffset) + 'px';
  menu.style.top = (rect.bottom + window.pageYOffset) + 'px';
  menu.style.display = '';
  shownMenu = menu;
  somethingToHide = true;
  return false;
}

function hideMenu(menu) {
  menu.style.display = 'none';
  if (menu == shownMenu) shownMenu = null;
  somethingToHide = false;
}

// hides the open menu unless the mouse went into it
function menuTimeout() {
  if (somethingToHide && shownMenu != null) hideMenu(shownMenu);
}

// button popup="true": opens the link in a pop-up window
function loadPopup(link) {
  window.open(link.href, 'popup', 'width=640,height=480,scrollbars=yes,resizable=yes');
  return false;
}
